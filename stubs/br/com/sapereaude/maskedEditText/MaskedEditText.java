/* Stand-in for the masked input field library: a plain EditText whose raw text is the digits typed. */
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaskedEditText extends EditText {
    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getRawText() {
        return getText().toString().replaceAll("[^0-9]", "");
    }
}
