/*
 * Robolectric tests for three personal screens: the to-do list, the note and the notification box.
 * Each screen is opened through an Intent that carries a sample screen JSON, read from
 * stubs/data/json, and a screenId. A StandInServer runs during every test. The persistence tests
 * drive one activity all the way to destroy, then open a fresh activity with the same id and check
 * what it shows. The per-screen test reuses the same JSON under a second id to check that lists
 * are kept apart.
 */
package com.miralio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meditour2016mersin.R;
import com.miralio.util.Constants;
import com.miralio.activities.aveNoteView;
import com.miralio.activities.aveNotificationBoxView;
import com.miralio.activities.aveTodoListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {

    private StandInServer server;

    @Before
    public void startServer() {
        // The port comes from Constants.MiraLio_ServerURL, so it matches the address the app is
        // built with, and the server serves from stubs/data; URI.getPort gives -1 if that URL
        // names no port.
        server = StandInServer.start(URI.create(Constants.MiraLio_ServerURL).getPort(), new File("stubs/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Opens the screen activity as the menus do: extras jObj (its sample screen JSON) and screenId. */
    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen, int id) throws Exception {
        return open(screen, id, id);
    }

    /**
     * The sample picks the file stubs/data/json/<sample>.json, and id becomes the screenId extra.
     * For example, open(X, 114, 214) shows screen 114's JSON under id 214.
     */
    private static ActivityController<? extends Activity> open(Class<? extends Activity> screen, int sample, int id) throws Exception {
        String json = new String(Files.readAllBytes(new File("stubs/data/json/" + sample + ".json").toPath()), "UTF-8");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("jObj", json).putExtra("screenId", id);
        // setup drives the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs whatever the screen posted to the main looper during setup, so the test inspects a
        // settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static ListAdapter todoAdapter(Activity activity) {
        return ((ListView) activity.findViewById(R.id.todo_list)).getAdapter();
    }

    private static CheckBox todoRow(Activity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.todo_list);
        // A row built fresh through getView with no convertView reflects the adapter's current
        // item, without waiting for the ListView to lay out its children.
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(R.id.todo_check);
    }

    private static void addTodo(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.todo_input)).setText(text);
        activity.findViewById(R.id.todo_add).performClick();
    }

    @Test
    public void todoItemsAddedTickedAndDeletedSurviveARestart() throws Exception {
        ActivityController<? extends Activity> first = open(aveTodoListView.class, 114);
        addTodo(first.get(), "Buy tickets");
        addTodo(first.get(), "Pack");
        // A whitespace-only entry. Three entries are typed and one is deleted, yet the count
        // asserted later is 1, so this entry must not be kept.
        addTodo(first.get(), "  ");
        // Ticks row 0, "Buy tickets".
        todoRow(first.get(), 0).performClick();
        ListView list = (ListView) first.get().findViewById(R.id.todo_list);
        // Deletes row 1, "Pack", which leaves "Buy tickets" as the only kept row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.todo_delete).performClick();
        // Because the activity is destroyed before reopening, only what the screen stored can
        // reach the second instance.
        first.pause().stop().destroy();

        Activity again = open(aveTodoListView.class, 114).get();

        assertEquals(1, todoAdapter(again).getCount());
        assertEquals("Buy tickets", todoRow(again, 0).getText().toString());
        assertTrue(todoRow(again, 0).isChecked());
    }

    @Test
    public void eachTodoScreenKeepsItsOwnList() throws Exception {
        addTodo(open(aveTodoListView.class, 114).get(), "Buy tickets");

        // Same sample JSON 114 but screenId 214. An empty list here shows that items are kept per
        // screenId, not per JSON content.
        ActivityController<? extends Activity> other = open(aveTodoListView.class, 114, 214);

        assertEquals(0, todoAdapter(other.get()).getCount());
    }

    @Test
    public void aSavedNoteSurvivesARestart() throws Exception {
        ActivityController<? extends Activity> first = open(aveNoteView.class, 115);
        ((EditText) first.get().findViewById(R.id.note_text)).setText("Hotel: room 214");
        first.get().findViewById(R.id.note_save).performClick();
        first.pause().stop().destroy();

        Activity again = open(aveNoteView.class, 115).get();

        assertEquals("Hotel: room 214", ((EditText) again.findViewById(R.id.note_text)).getText().toString());
    }

    @Test
    public void anUnsavedNoteIsNotKept() throws Exception {
        ActivityController<? extends Activity> first = open(aveNoteView.class, 115);
        ((EditText) first.get().findViewById(R.id.note_text)).setText("draft");
        // Destroyed without pressing note_save, so the reopened note must start empty.
        first.pause().stop().destroy();

        assertEquals("", ((EditText) open(aveNoteView.class, 115).get().findViewById(R.id.note_text)).getText().toString());
    }

    @Test
    public void notificationBoxListsItsSampleNotificationsNewestFirst() throws Exception {
        Activity box = open(aveNotificationBoxView.class, 116).get();
        ListView list = (ListView) box.findViewById(R.id.notification_list);

        // The sample holds three notifications, and the expected messages below run newest first.
        assertEquals(3, list.getAdapter().getCount());
        String[] expected = {"The gala dinner starts at 20:00.", "Registration desk opens at 08:00.", "Welcome to Meditour 2016 Mersin!"};
        for (int i = 0; i < expected.length; i++) {
            // text1 of each row holds the message; text2 holds its date.
            TextView message = (TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1);
            assertEquals(expected[i], message.getText().toString());
        }
        TextView date = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        // Only checks that a date is shown, not its format.
        assertFalse(date.getText().toString().isEmpty());
    }
}
