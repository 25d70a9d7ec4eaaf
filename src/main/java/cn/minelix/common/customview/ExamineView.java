/*
 * Builds an inflated contentView that guards touches with a confirmation dialog and carries a
 * close button locked for six seconds. The first touch opens a dialog that cannot be cancelled,
 * and the touch listener returns isResponse to decide whether touches are consumed. Confirming
 * lets later touches pass through and stops further dialogs. Cancelling keeps touches consumed and
 * lets the next touch show the dialog again. The context must be an Activity, which the close
 * button finishes.
 */
package cn.minelix.common.customview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.qire.tanggxiaoxiaokan.R;

public class ExamineView extends View {


    private boolean isResponse = true;  //用于判断是否拦截触摸事件
    /**
     * Set as soon as a dialog is shown so that touches arriving while it is open do not stack more
     * dialogs; only the cancel button resets it.
     */
    private boolean isShowDialog = false;
    private Button btn1 = null;
    private Button TimerBtn;

    private AlertDialog.Builder builder;
    public View contentView;

    public ExamineView(Context context) {
        super(context);

        builder = new AlertDialog.Builder(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.activity_examine_view, null);

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (!isShowDialog) {
                    builder.setMessage("您是否继续操作？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isShowDialog = true;
                            isResponse = false;
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            isShowDialog = false;
                            isResponse = true;
                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.show();
                    isShowDialog = true;
                }
                // Starts true, so touches are consumed until the user confirms; confirming makes
                // this return false.
                return isResponse;
            }
        });

        initBtn(context);
    }

    public void initBtn(Context context) {
        // The cast throws ClassCastException for a context that is not an Activity, such as an
        // application context.
        final Activity activity = (Activity) context;

        TimerBtn = contentView.findViewById(R.id.TimerCloseAD);
        TimerBtn.setText("6秒后关闭");
        TimerBtn.setTextSize(18f);

        Display display = activity.getWindowManager().getDefaultDisplay();
        TimerBtn.setWidth(display.getWidth());
        TimerBtn.setTextColor(Color.WHITE);
        TimerBtn.setPadding(0, 0, 80, 0);

        TimerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        // Runs six seconds with one-second ticks. Each tick keeps the button disabled, and the
        // button only becomes clickable in onFinish.
        new CountDownTimer(6000, 1000) {
            @SuppressLint("DefaultLocale")
            @Override
            public void onTick(long millisUntilFinished) {
                TimerBtn.setEnabled(false);
                // Integer division truncates, so 5999 ms left shows (5).
                TimerBtn.setText(String.format("(%d)秒关闭", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                TimerBtn.setEnabled(true);
                TimerBtn.setText("关闭");
            }
        }.start();
    }

}
