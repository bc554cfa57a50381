/*
 * Reformats a phone field after every edit. afterTextChanged pulls out the digits and counts how
 * many sat before the cursor. It trims them to eleven, rebuilds the text through format with
 * spaces before the fourth and eighth digits, and puts the cursor after the same number of digits.
 * beforeTextChanged flags the deletion of exactly one space, so the digit in front of it is
 * dropped too. The formatting flag brackets the replace call, so the watcher ignores the change it
 * makes itself.
 */
package com.dalbevio.golte.starlife.util.edittext;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * Phone number field that shows the digits grouped 3-4-4 ("138 1234 5678", at most 11 digits).
 * getPhoneText gives the digits without the spaces.
 */
public class ZpPhoneEditText extends AppCompatEditText {

    private static final int MAX_DIGITS = 11;

    /**
     * True only while afterTextChanged replaces the text; both watcher callbacks check it so the
     * replacement is not processed again.
     */
    private boolean formatting;
    /**
     * Set in beforeTextChanged and cleared by the next afterTextChanged that is not reformatting.
     */
    private boolean deletingSpace;

    public ZpPhoneEditText(Context context) {
        super(context);
        init();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZpPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Deleting a single space also deletes the digit before it, or the cursor would
                // stick in front of the space.
                deletingSpace = !formatting && count == 1 && after == 0 && s.charAt(start) == ' ';
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String text = s.toString();
                // A negative selection end (no selection) puts the cursor at the end of the text.
                int cursor = getSelectionEnd() < 0 ? text.length() : Math.min(getSelectionEnd(), text.length());
                StringBuilder digits = new StringBuilder();
                int digitsBeforeCursor = 0;
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    if (c >= '0' && c <= '9') {
                        digits.append(c);
                        if (i < cursor) {
                            digitsBeforeCursor++;
                        }
                    }
                }
                // Example: deleting the space in "138 1234" leaves "1381234" with the cursor at 3,
                // so three digits are before it; the 8 is removed, giving "131 234" with the
                // cursor at 2.
                if (deletingSpace && digitsBeforeCursor > 0) {
                    digits.deleteCharAt(digitsBeforeCursor - 1);
                    digitsBeforeCursor--;
                }
                deletingSpace = false;
                // Extra digits from typing or pasting are cut from the end.
                if (digits.length() > MAX_DIGITS) {
                    digits.setLength(MAX_DIGITS);
                }
                // Keeps the cursor count within the trimmed digits: 13 digits before the cursor
                // become 11.
                digitsBeforeCursor = Math.min(digitsBeforeCursor, digits.length());
                String formatted = format(digits);
                // Returning here avoids a replace that would retrigger the watcher and move the
                // cursor for nothing.
                if (formatted.equals(text)) {
                    return;
                }
                formatting = true;
                s.replace(0, s.length(), formatted);
                formatting = false;
                // Each space adds one position. Example: 8 digits before the cursor give position
                // 10 in "138 1234 5", right after the 5.
                int position = digitsBeforeCursor + (digitsBeforeCursor > 7 ? 2 : digitsBeforeCursor > 3 ? 1 : 0);
                setSelection(Math.min(position, s.length()));
            }
        });
    }

    /**
     * A space goes in before indexes 3 and 7, so "13812345678" becomes "138 1234 5678"; empty
     * input gives an empty string.
     */
    private static String format(CharSequence digits) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return out.toString();
    }

    /**
     * The number without spaces.
     */
    public String getPhoneText() {
        // Removes every space, not only the ones format inserted.
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
