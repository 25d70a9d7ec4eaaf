/*
 * Shows a two-button AlertDialog whose title and message travel in fragment arguments, so they
 * survive recreation of the fragment. The negative button forwards to onBackClick and the positive
 * one to onContinueClick on the listener set after show(). A tap on either button also closes the
 * dialog, as AlertDialog buttons do.
 */
package cn.minelix.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 阅读任务未完成时的确认框：返回(放弃任务) / 继续阅读
 */
public class ReaderDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT = "content";

    /**
     * Kept only in this field, not in the arguments, so a recreated fragment starts with null and
     * its button taps reach no one.
     */
    private OnReaderClickListener listener;

    public static ReaderDialogFragment show(Activity activity, String title, String content) {
        ReaderDialogFragment fragment = new ReaderDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        fragment.setArguments(args);
        // show only commits the transaction, so the caller can still call setListener on the
        // returned fragment before onCreateDialog runs.
        fragment.show(activity.getFragmentManager(), "ReaderDialogFragment");
        return fragment;
    }

    public void setListener(OnReaderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(KEY_TITLE))
                .setMessage(getArguments().getString(KEY_CONTENT))
                .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The null check lets the dialog work with no listener set; the tap then
                        // only closes it.
                        if (listener != null) {
                            listener.onBackClick();
                        }
                    }
                })
                .setPositiveButton("继续阅读", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onContinueClick();
                        }
                    }
                })
                .create();
    }

    public interface OnReaderClickListener {
        void onBackClick();

        void onContinueClick();
    }
}
