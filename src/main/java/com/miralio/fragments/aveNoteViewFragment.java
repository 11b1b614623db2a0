/*
 * Shows an editable note for one screen. Its text is saved to the "MiraLio_Notes" preferences
 * under the id from the "screenId" argument when the save button is tapped, and read back into the
 * field each time the view is created.
 */
package com.miralio.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.meditour2016mersin.R;

/**
 * The user's note: written and saved on the device, one note per screen id.
 */
public class aveNoteViewFragment extends Fragment {
    public static final String Note_Preferences = "MiraLio_Notes";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.note_view, container, false);
        final SharedPreferences prefs = getActivity().getSharedPreferences(Note_Preferences, Context.MODE_PRIVATE);
        // Bundle.getInt gives 0 when "screenId" is absent, so screens without an id share the note
        // stored under "0".
        final String key = String.valueOf(getArguments().getInt("screenId"));
        final EditText note = (EditText) view.findViewById(R.id.note_text);
        note.setText(prefs.getString(key, ""));

        view.findViewById(R.id.note_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously before the toast shows, and replaces any earlier
                // note stored under this key.
                prefs.edit().putString(key, note.getText().toString()).commit();
                Toast.makeText(getActivity(), R.string.note_saved, Toast.LENGTH_SHORT).show();
            }
        });
        return view;
    }
}
