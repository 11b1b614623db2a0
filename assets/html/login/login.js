// Shared by the login pages: the values UserLogin passes in the query, the page's texts in its language ("lang")
// and the form post to the sign-in service.
function $(id) { return document.getElementById(id); }
function query() {
    var q = {}, parts = location.search.substring(1).split("&");
    for (var i = 0; i < parts.length; i++) {
        var eq = parts[i].indexOf("=");
        if (eq > 0) {
            var v = parts[i].substring(eq + 1);
            try { v = decodeURIComponent(v); } catch (e) {}
            q[parts[i].substring(0, eq)] = v;
        }
    }
    return q;
}
var q = query();
// Puts each text on the element of the same id (an input's placeholder, a button's value); returns the texts.
function texts(strings) {
    var s = strings[(q.lang || "").toUpperCase()] || strings.EN;
    document.title = s.title;
    for (var id in s) {
        var el = $(id);
        if (!el) continue;
        if (el.type == "submit") el.value = s[id];
        else if (el.tagName == "INPUT") el.placeholder = s[id];
        else el.textContent = s[id];
    }
    return s;
}
// Posts data as a form to url; done(answer) on success, else the service's message (or s.failed / s.offline).
function send(url, data, s, done) {
    var body = [];
    for (var k in data) body.push(encodeURIComponent(k) + "=" + encodeURIComponent(data[k]));
    $("msg").textContent = "";
    var x = new XMLHttpRequest();
    x.open("POST", url, true);
    x.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
    x.onload = function () {
        var r;
        try { r = JSON.parse(x.responseText); } catch (e) { r = {success: false}; }
        if (r.success) done(r); else $("msg").textContent = r.message || s.failed;
    };
    x.onerror = function () { $("msg").textContent = s.offline; };
    x.send(body.join("&"));
}
// After a successful sign-up or reset: hides the form and tells so.
function sent(s) {
    $("form").style.display = "none";
    $("msg").style.color = "#080";
    $("msg").textContent = s.done;
}
