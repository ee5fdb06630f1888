// Stand-in for the unserved ShowHidePasswordView library view (us.gigigogreenlabs.passwordedittext), written for this app.
package us.gigigogreenlabs.passwordedittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A horizontal row holding a password EditText (hidden by default) and a lock ImageView. A click
 * on the lock shows or hides the password. The views are built in code; the only XML attribute
 * read is android:hint, handed to the EditText.
 */
public class ShowHidePasswordView extends LinearLayout {

    private EditText editText;
    private ImageView lock;
    private int lockOn;
    private int lockOff;
    private boolean shown;

    public ShowHidePasswordView(Context context) {
        this(context, null);
    }

    public ShowHidePasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        // Single line first: setSingleLine would otherwise replace the password transformation.
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) {
                editText.setHint(hint);
            }
        }
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        lock = new ImageView(context);
        lock.setScaleType(ImageView.ScaleType.FIT_CENTER);
        lock.setContentDescription("Show or hide password");
        lock.setClickable(true);
        lock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                getResources().getDisplayMetrics());
        LayoutParams lockParams = new LayoutParams(size, size);
        lockParams.leftMargin = size / 4;
        addView(lock, lockParams);
    }

    /** The password typed so far: the EditText's own Editable. */
    public Editable getText() {
        return editText.getText();
    }

    /** lockOn shows while the password is hidden, lockOff while it is shown. */
    public void setImageResourceForLock(int lockOn, int lockOff) {
        this.lockOn = lockOn;
        this.lockOff = lockOff;
        updateLock();
    }

    private void toggle() {
        shown = !shown;
        editText.setTransformationMethod(shown
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        editText.setSelection(editText.length());
        updateLock();
    }

    private void updateLock() {
        int res = shown ? lockOff : lockOn;
        if (res != 0) {
            lock.setImageResource(res);
        } else {
            lock.setImageDrawable(null);
        }
    }
}
