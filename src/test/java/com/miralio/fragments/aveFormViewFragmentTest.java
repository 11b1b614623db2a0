/*
 * Robolectric tests for aveFormViewFragment built from screen 105's JSON. Each test shows the
 * fragment in a fresh AveActivity, fills widgets by view id and presses the send button in the
 * last row. It then polls for a toast and checks which Form/Post/ requests the StandInServer
 * recorded and how the widgets were reset. Before each test the application is given EN as its
 * default language and EN,TR as locale codes, then the server is started. Further tests cover the
 * submitAvailable flag, an empty mandatory field, a failing server, no connection, an unknown item
 * type, a FormSelection toggle handler and dialling from the phone row.
 */
package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.MiraLioApplication;
import com.miralio.activities.AveActivity;
import com.miralio.helpers.JSONParser;
import com.miralio.layouts.Forms;
import com.miralio.util.Constants;
import com.miralio.views.FormSelection;
import com.miralio.widget.FormWidget;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class aveFormViewFragmentTest {

    private StandInServer server;
    /**
     * The Robolectric application; startServer casts it to MiraLioApplication.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by show, or directly by the toggle-handler test, and read by view and the assertions.
     */
    private AveActivity activity;
    /**
     * The form's row views as found by show; the last one is the send row when submitting is
     * available.
     */
    private ViewGroup rows;

    @Before
    public void startServer() {
        // The app's languages, as the splash sets them from the account JSON.
        MiraLioApplication app = (MiraLioApplication) context;
        app.setDefaultLang(context, "EN");
        app.setLocaleCodes(context, "EN,TR");
        app.setDeviceLang(context);
        server = StandInServer.start(URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Fetches screen 105 as the menus do (storing its images) and shows its fragment in an AveActivity. */
    private JSONObject show(JSONObject jObj) throws Exception {
        // With null, screen 105 is loaded via getJSONFromLocalByID. Passing a JSON instead lets a
        // test change submitAvailable or tableItems before showing it.
        if (jObj == null) jObj = new JSONParser().getJSONFromLocalByID(context, "105", true, true, false);
        activity = Robolectric.buildActivity(AveActivity.class).setup().get();
        aveFormViewFragment fragment = new aveFormViewFragment();
        Bundle args = new Bundle();
        args.putString("jObj", jObj.toString());
        // The screenId is always 105, whatever JSON is passed.
        args.putInt("screenId", 105);
        fragment.setArguments(args);
        // commitNow adds the fragment synchronously, so fragment.getView is ready on the next
        // lines.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // root > form container > scroll view > rows
        rows = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) fragment.getView()).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Returns the JSON actually shown, so callers can compare rows with its tableItems or
        // alter it for a second show.
        return jObj;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The cast is unchecked: a wrong T only fails, with a ClassCastException, where the caller
     * uses the result.
     */
    private <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    /**
     * Depth-first, parent before children; the first TextView found wins. A Button is a TextView,
     * so for the send row this yields the button. Gives null when the subtree has no TextView.
     */
    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = firstText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    private Button sendButton() {
        // Assumes the last row's first TextView is a Button. Tests that turn submitting off check
        // for this instead of calling here.
        return (Button) firstText(rows.getChildAt(rows.getChildCount() - 1));
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper each time so a
     * toast posted after the send can appear. Returns its text, or null on timeout. A toast shown
     * earlier in the same test would be returned at once.
     */
    private String pressSendAndAwaitMessage() throws InterruptedException {
        sendButton().performClick();
        for (int i = 0; i < 200; i++) {
            idle();
            if (ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
            Thread.sleep(50);
        }
        return null;
    }

    private List<Map<String, String>> formPosts() {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        // Keeps only the parameter maps of requests to path "Form/Post/", in the order the server
        // recorded them.
        for (StandInServer.Post p : server.posts())
            if (p.path.equals("Form/Post/")) found.add(p.params);
        return found;
    }

    /**
     * For a date dialog a, b and c are year, zero-based month and day. For a time dialog they are
     * hour and minute, and c is ignored.
     */
    private void pickInDialog(int inputId, int a, int b, int c) {
        view(inputId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Assumes the click opened a dialog; anything that is not a DatePickerDialog is cast to
        // TimePickerDialog.
        if (d instanceof DatePickerDialog) ((DatePickerDialog) d).updateDate(a, b, c);
        else ((TimePickerDialog) d).updateTime(a, b);
        ((android.app.AlertDialog) d).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void filledFormReachesTheServerUnderItsIdsAndIsCleared() throws Exception {
        show(null);
        ((EditText) view(1)).setText("Ada");
        ((EditText) view(2)).setText("Lovely stay");
        ((CheckBox) view(3)).performClick();
        ((Spinner) view(4)).setSelection(2);
        ((RatingBar) view(5)).setRating(4);
        // Month 4 is May because DatePicker months count from 0, so the post carries "12/05/2016"
        // (day/month/year).
        pickInDialog(6, 2016, 4, 12);
        // Hour 9 and minute 5 give "09:05"; the 0 is ignored for a time dialog.
        pickInDialog(7, 9, 5, 0);
        idle();

        assertEquals(context.getString(R.string.form_sent), pressSendAndAwaitMessage());

        List<Map<String, String>> posts = formPosts();
        // One send gives exactly one Form/Post/ request.
        assertEquals(1, posts.size());
        Map<String, String> p = posts.get(0);
        // Each value is posted under its item's id, "id_N", for the widget with view id N.
        assertEquals("Ada", p.get("id_1"));
        assertEquals("Lovely stay", p.get("id_2"));
        // A ticked checkbox posts "YES"; an untouched one posts "NO" (see
        // untouchedWidgetsSendTheirDefaults).
        assertEquals("YES", p.get("id_3"));
        // Spinner position 2 maps to "Dermatology" in the sample form; position 3 gives "Oncology"
        // below.
        assertEquals("Dermatology", p.get("id_4"));
        assertEquals("4", p.get("id_5"));
        assertEquals("12/05/2016", p.get("id_6"));
        assertEquals("09:05", p.get("id_7"));

        // After a successful send, every widget is back to empty, unchecked, position 0 or rating
        // 0.
        assertEquals("", ((EditText) view(1)).getText().toString());
        assertEquals("", ((EditText) view(2)).getText().toString());
        assertFalse(((CheckBox) view(3)).isChecked());
        assertEquals(0, ((Spinner) view(4)).getSelectedItemPosition());
        assertEquals(0f, ((RatingBar) view(5)).getRating(), 0f);
        assertEquals("", ((EditText) view(6)).getText().toString());
        assertEquals("", ((EditText) view(7)).getText().toString());
    }

    @Test
    public void showsARowPerItemInJsonOrderWithSendLast() throws Exception {
        JSONObject jObj = show(null);
        JSONArray items = jObj.getJSONArray("tableItems");
        // One row per tableItems entry, in order, plus the send row.
        assertEquals(items.length() + 1, rows.getChildCount());
        for (int i = 0; i < items.length(); i++) {
            // Titles carry language markers such as "<EN>Clip<EN>", and getLocalizedTitle picks
            // the current language. startsWith allows the row to show more after the title.
            String title = activity.getLocalizedTitle(context, items.getJSONObject(i).getString("title"));
            assertTrue(title, firstText(rows.getChildAt(i)).getText().toString().startsWith(title));
        }
        assertEquals(context.getString(R.string.form_send), sendButton().getText().toString());

        // JSONObject.put changes jObj in place and returns it; show then builds a new activity
        // from it.
        show(jObj.put("submitAvailable", "NO"));
        // Without submitting there is no extra row, and the last row holds no Button.
        assertEquals(items.length(), rows.getChildCount());
        assertFalse(firstText(rows.getChildAt(rows.getChildCount() - 1)) instanceof Button);
    }

    @Test
    public void emptyMandatoryFieldStopsTheSend() throws Exception {
        show(null);
        // Name and department are filled; the mandatory date is left empty.
        ((EditText) view(1)).setText("Ada");
        ((Spinner) view(4)).setSelection(1);
        // Lets the spinner's selection reach the form before sending.
        idle();

        // The date with view id 6 is mandatory and empty, so the send stops with this toast.
        assertEquals(context.getString(R.string.form_mandatory_empty), pressSendAndAwaitMessage());
        // Nothing reaches the server, and the entered name stays in place.
        assertTrue(formPosts().isEmpty());
        assertEquals("Ada", ((EditText) view(1)).getText().toString());
    }

    @Test
    public void untouchedWidgetsSendTheirDefaults() throws Exception {
        show(null);
        ((EditText) view(1)).setText("Ada");
        ((Spinner) view(4)).setSelection(3);
        pickInDialog(6, 2016, 0, 2);

        assertEquals(context.getString(R.string.form_sent), pressSendAndAwaitMessage());
        Map<String, String> p = formPosts().get(0);
        // Untouched text gives "", an untouched checkbox gives "NO" and an untouched time gives
        // "".
        assertEquals("", p.get("id_2"));
        assertEquals("NO", p.get("id_3"));
        assertEquals("Oncology", p.get("id_4"));
        // generateForm sets the rating's "null" value, which empties its seeded "0".
        assertEquals("", p.get("id_5"));
        assertEquals("02/01/2016", p.get("id_6"));
        assertEquals("", p.get("id_7"));
    }

    @Test
    public void anErrorAnswerTellsOfTheProblemAndKeepsTheEnteredData() throws Exception {
        show(null);
        ((EditText) view(1)).setText("Ada");
        ((Spinner) view(4)).setSelection(1);
        pickInDialog(6, 2016, 0, 2);
        // Frees the port so a JDK HttpServer that always answers 500 can take it.
        server.stop();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(Constants.MiraLio_ServerURL).getPort()), 0);
        failing.createContext("/", ex -> {
            // -1 as the length means the 500 response has no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        failing.start();
        try {
            assertEquals(context.getString(R.string.there_is_problem_try_again), pressSendAndAwaitMessage());
        } finally {
            failing.stop(0);
        }
        // On an error answer the form is not cleared.
        assertEquals("Ada", ((EditText) view(1)).getText().toString());
    }

    @Test
    public void anItemOfNoKnownTypeLeavesTheOtherWidgetsToBeClearedRight() throws Exception {
        JSONObject jObj = new JSONParser().getJSONFromLocalByID(context, "105", true, true, false);
        // An item of type "video" is put ahead of the sample's items, which are copied after it.
        JSONArray items = new JSONArray().put(new JSONObject("{\"type\":\"video\",\"title\":\"<EN>Clip<EN>\",\"mandatory\":\"NO\",\"value\":\"null\"}"));
        for (int i = 0; i < jObj.getJSONArray("tableItems").length(); i++) items.put(jObj.getJSONArray("tableItems").get(i));
        // The sample widgets keep view ids 1, 4 and 6 even with the extra item first.
        show(jObj.put("tableItems", items));
        ((EditText) view(1)).setText("Ada");
        ((Spinner) view(4)).setSelection(1);
        pickInDialog(6, 2016, 0, 2);

        assertEquals(context.getString(R.string.form_sent), pressSendAndAwaitMessage());
        assertEquals("", ((EditText) view(1)).getText().toString());
        // The send row stays last and keeps its label after the form is cleared.
        assertEquals(context.getString(R.string.form_send), sendButton().getText().toString());
    }

    @Test
    public void aSelectionWithAToggleHandlerKeepsItsValueAndTellsTheHandler() throws Exception {
        activity = Robolectric.buildActivity(AveActivity.class).setup().get();
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        // A FormSelection built directly, with no fragment. Its item id "id_9" gives the spinner
        // view id 9, and its chosen value goes into the values list.
        FormSelection selection = new FormSelection(activity, "Size", new String[] {"S", "M"}, null, null, 0, 14, 60, "NO", values,
                new JSONObject("{\"id\":\"id_9\",\"value\":\"null\"}"), new ArrayList<NameValuePair>(), activity);
        final List<FormWidget> toggled = new ArrayList<FormWidget>();
        // FormWidgetToggleHandler is an inner class of Forms, so it needs an enclosing Forms
        // instance.
        selection.setToggleHandler(new Forms(activity, activity).new FormWidgetToggleHandler() {
            @Override
            public void toggle(FormWidget widget) {
                toggled.add(widget);
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(selection.getView());
        idle();
        ((Spinner) view(9)).setSelection(2);
        idle();

        // The chosen value is kept as the first pair in the values list.
        assertEquals("M", values.get(0).getValue());
        assertTrue(toggled.contains(selection));
    }

    @Test
    public void noConnectionTellsSoAndSendsNothing() throws Exception {
        show(null);
        ((EditText) view(1)).setText("Ada");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the form must report no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        assertEquals(context.getString(R.string.please_check_your_internet_connection), pressSendAndAwaitMessage());
        // The no-connection toast comes without any Form/Post/ request.
        assertTrue(formPosts().isEmpty());
    }

    @Test
    public void tappingThePhoneRowDials() throws Exception {
        show(null);
        // The phone row of the sample form; the click goes to its parent, the whole row.
        TextView phone = view(R.id.phone_number);
        ((View) phone.getParent()).performClick();

        // getNextStartedActivity gives the Intent the activity started, or null if there was none.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+903240000000", dial.getDataString());
    }
}
