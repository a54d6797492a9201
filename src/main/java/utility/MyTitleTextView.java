/*
 * Text view that paints its title by redrawing the same text in layers: a shadow pass, an outline
 * stroked with a vertical two-colour gradient, and a fill with a three-stop top-to-bottom
 * gradient. applyAttributes sets default colours and shadow, then overrides them from XML
 * attributes. setShadowLayer keeps the stored shadow values in step with later calls.
 */
package utility;

import app.resources.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTitleTextView extends TextView {
    private int shadowColor;
    private float shadowDx;
    private float shadowDy;
    private float shadowRadius;
    private int strokeWidth;
    private int topColor;
    private int bottomColor;
    private int midColor;
    /**
     * The stroke colours and width stay 0 unless set in XML, so by default the outline pass draws
     * a transparent hairline.
     */
    private int strokeStartColor;
    private int strokeEndColor;

    public MyTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the TextView constructor, so any shadow set during that constructor is
        // overwritten by these defaults.
        applyAttributes(attrs);
    }

    void applyAttributes(AttributeSet attrs) {
        // Letter spacing is in ems, so 0.02 adds 2% of the text size between letters.
        setLetterSpacing(0.02f);
        int defaultTop = Color.parseColor("#FFFFFF");
        int defaultBottom = Color.parseColor("#80E8FF");
        int defaultMiddle = Color.parseColor("#DCF9FF");
        this.topColor = defaultTop;
        this.bottomColor = defaultBottom;
        this.midColor = defaultMiddle;
        this.shadowColor = Color.parseColor("#2C0302");
        this.shadowRadius = 1.0f;
        this.shadowDx = 0.0f;
        this.shadowDy = 4.0f;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.titleStyleable);
            if (a.hasValue(StyleableIds.topColor)) {
                this.topColor = a.getColor(StyleableIds.topColor, defaultTop);
            }
            if (a.hasValue(StyleableIds.bottomColor)) {
                this.bottomColor = a.getColor(StyleableIds.bottomColor, defaultBottom);
            }
            if (a.hasValue(StyleableIds.midColor)) {
                this.midColor = a.getColor(StyleableIds.midColor, defaultTop);
            }
            if (a.hasValue(StyleableIds.strokeStartColor)) {
                this.strokeStartColor = a.getColor(StyleableIds.strokeStartColor, defaultTop);
            }
            if (a.hasValue(StyleableIds.strokeEndColor)) {
                this.strokeEndColor = a.getColor(StyleableIds.strokeEndColor, defaultTop);
            }
            if (a.hasValue(StyleableIds.strokeWidth)) {
                this.strokeWidth = a.getInteger(StyleableIds.strokeWidth, 5);
            }
            // If any one shadow attribute is given, all four are read, and the unset ones take
            // these fallbacks: radius 1, dx 0, dy 5 and colour 0. For example, setting only
            // shadowDy makes the shadow colour transparent.
            if (a.hasValue(StyleableIds.shadowRadius) || a.hasValue(StyleableIds.shadowDx) || a.hasValue(StyleableIds.shadowDy) || a.hasValue(StyleableIds.shadowColor)) {
                this.shadowRadius = a.getFloat(StyleableIds.shadowRadius, 1.0f);
                this.shadowDx = a.getFloat(StyleableIds.shadowDx, 0.0f);
                this.shadowDy = a.getFloat(StyleableIds.shadowDy, 5.0f);
                this.shadowColor = a.getColor(StyleableIds.shadowColor, 0);
            }
            // Recycled only after every value has been read from it.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This first pass uses the paint as the previous frame left it, which after the last pass
        // is fill style with the gradient shader.
        super.onDraw(canvas);
        getPaint().setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, this.shadowColor);
        // The shader is cleared so this pass draws in the plain text colour with the shadow
        // beneath it.
        getPaint().setShader(null);
        super.onDraw(canvas);
        // The shadow is cleared so the outline and fill passes don't cast a second shadow.
        getPaint().clearShadowLayer();
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeWidth((float) this.strokeWidth);
        // The gradient runs from y=0 down to the text size in pixels and clamps beyond it, so 40px
        // text reaches the end colour 40px below the top.
        getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, getTextSize(), this.strokeStartColor, this.strokeEndColor, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
        getPaint().setStyle(Paint.Style.FILL);
        // The fill keeps the top colour up to 20% of the text size, blends to the middle colour by
        // 75% and reaches the bottom colour at 100%.
        getPaint().setShader(new LinearGradient(0.0f, 0.0f, 0.0f, getTextSize(), new int[]{this.topColor, this.midColor, this.bottomColor}, new float[]{0.2f, 0.75f, 1.0f}, Shader.TileMode.CLAMP));
        super.onDraw(canvas);
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        super.setShadowLayer(radius, dx, dy, color);
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
    }
}
