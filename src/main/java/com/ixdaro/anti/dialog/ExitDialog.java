/*
 * Shows a dialog that cannot be cancelled and whose button closes it and then ends the whole app
 * process with status zero.
 */
package com.ixdaro.anti.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zennerel.block.puzzle.games.R;

public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context);
        // The back key cannot cancel it, so the dialog stays until the exit button is tapped.
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit);
        initView();
    }

    private void initView() {
        View exitBtn = findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(view -> {
            // The dialog is dismissed before System.exit, because the exit call ends the process
            // and does not return.
            dismiss();
            System.exit(0);
        });
    }


}
