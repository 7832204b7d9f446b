package app.jalvera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** The backup editor: an EditText that numbers its lines in a gutter left of the text. */
public final class LineNumberEditText extends AppCompatEditText {
    private final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        numberPaint.setTextSize(getTextSize() * 0.8f);
        numberPaint.setTextAlign(Paint.Align.RIGHT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int gutter = (int) numberPaint.measureText(String.valueOf(Math.max(getLineCount(), 1))) + (int) getTextSize();
        if (getPaddingLeft() != gutter) {
            setPadding(gutter, getPaddingTop(), getPaddingRight(), getPaddingBottom());
        }
        numberPaint.setColor(getCurrentTextColor());
        numberPaint.setAlpha(110);
        // Only lines that start after a line break get a number, so wrapped text keeps one.
        CharSequence text = getText();
        int number = 1;
        for (int line = 0; line < getLineCount(); line++) {
            int start = getLayout().getLineStart(line);
            if (line == 0 || (text != null && text.charAt(start - 1) == '\n')) {
                canvas.drawText(String.valueOf(number++), gutter - getTextSize() / 2, getLayout().getLineBaseline(line) + getTotalPaddingTop(), numberPaint);
            }
        }
        super.onDraw(canvas);
    }
}
