/*
 * Shows a dialog with a text field that starts with the "note" argument. OK sends the edited text
 * straight to the target fragment's onActivityResult, together with the target request code.
 * Cancel closes the dialog without calling back.
 */
package com.gallemex.barcodescannerforebay.viewedititem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Edits the "note" argument. OK hands the text to the target fragment's onActivityResult with
 * RESULT_OK and the extra "note"; cancel returns nothing.
 */
public class EditNoteDialogFragment extends DialogFragment {

    /**
     * Sets no arguments. The caller must supply a bundle, because onCreateDialog calls
     * requireArguments, which throws when none is set.
     */
    public static EditNoteDialogFragment newInstance() {
        return new EditNoteDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText noteInput = new EditText(requireContext());
        // A bundle without "note" gives null, which leaves the field empty.
        noteInput.setText(requireArguments().getString("note"));

        return new AlertDialog.Builder(requireContext())
                .setView(noteInput)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent data = new Intent();
                        // The text is read when OK is pressed, so it holds the user's edits.
                        data.putExtra("note", noteInput.getText().toString());
                        // The result goes directly to the target fragment rather than through the
                        // activity.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
