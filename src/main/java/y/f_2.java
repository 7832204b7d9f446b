/*
 * Measures the View held in e0 of a v.d for a w.b_2 record. b() turns the record's behaviors a and
 * b and dimensions c and d into width and height MeasureSpecs. It then either reuses the v.d's
 * current n(), k() and Z or measures the View, clamps and ratio-adjusts the result, and writes
 * width, height and baseline to the record's e, f and g. Fields b, c, d, f and g must be set
 * before b() runs, and it only reads them. The last specs used are kept in the v.d's F and G so
 * that a() can decide on the next call whether measuring may be skipped.
 */
package y;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class f_2 {
    public final ConstraintLayout a;
    /**
     * b() reads only h: v.j_2.c on its n with 256 gates the reuse path, and with 1 gates skipping
     * the ratio step.
     */
    public final ConstraintLayout h;
    /**
     * Padding passed with parent spec f to getChildMeasureSpec when building the width spec.
     */
    public int d;
    public int e;
    /**
     * b plus c is the padding passed with parent spec g when building the height spec.
     */
    public int b;
    public int c;
    /**
     * f and g are the parent specs for width and height; b() reads them but never sets them.
     */
    public int f;
    public int g;

    public f_2(ConstraintLayout layout, ConstraintLayout container) {
        this.h = layout;
        this.a = container;
    }

    /**
     * True when a stored spec still fits a new one: either the two are identical, or the new spec
     * is EXACTLY, the stored one was AT_MOST or UNSPECIFIED, and the dimension equals the new
     * spec's size. Example: stored AT_MOST 500, new EXACTLY 120 and dimension 120 give true;
     * dimension 118 gives false.
     */
    public static boolean a(int childSpec, int parentSpec, int widgetDimension) {
        if (childSpec == parentSpec) {
            return true;
        }

        int childSpecMode = View.MeasureSpec.getMode(childSpec);
        int parentSpecMode = View.MeasureSpec.getMode(parentSpec);
        int childSpecSize = View.MeasureSpec.getSize(parentSpec);
        return parentSpecMode == View.MeasureSpec.EXACTLY
                && (childSpecMode == View.MeasureSpec.AT_MOST || childSpecMode == View.MeasureSpec.UNSPECIFIED)
                && widgetDimension == childSpecSize;
    }

    /**
     * The full path writes the record's e, f, g, h and i. The early returns at f0 == 8 and on
     * reuse set only e, f and g, and a null widget or null S leaves the record untouched.
     */
    public final void b(v.d constraintWidget, w.b_2 constraintWidgetMeasure) {
        if (constraintWidget == null) return;

        v.c_2 guideline = constraintWidget.J;
        v.c_2 baseLine = constraintWidget.H;

        if (constraintWidget.f0 == 8) {
            constraintWidgetMeasure.e = 0;
            constraintWidgetMeasure.f = 0;
            constraintWidgetMeasure.g = 0;
            return;
        }

        if (constraintWidget.S == null) return;

        int horizontalBehavior = constraintWidgetMeasure.a;
        int verticalBehavior = constraintWidgetMeasure.b;
        int horizontalDimension = constraintWidgetMeasure.c;
        int verticalDimension = constraintWidgetMeasure.d;
        int horizontalPlusPadding = this.b + this.c;
        int widthPlusPadding = this.d;
        View targetWidget = constraintWidget.e0;
        int childMeasureSpec1;
        // Case 0 makes record c an exact width. Cases 1 and 2 derive the width from f with child
        // dimension -2. Case 3 uses child dimension -1 and adds to the padding the g of H and of
        // J, each where present. Any other value leaves a zero spec.
        switch (t.e_2.a(horizontalBehavior)) {
            case 0:
                childMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(horizontalDimension, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                childMeasureSpec1 = ViewGroup.getChildMeasureSpec(this.f, widthPlusPadding, -2);
                break;
            case 2:
                childMeasureSpec1 = ViewGroup.getChildMeasureSpec(this.f, widthPlusPadding, -2);
                boolean matchConstraint = constraintWidget.q == 1;
                int measureStrategy = constraintWidgetMeasure.j;
                // Under strategy 1 or 2 the width spec becomes exact at n() if the strategy is 2,
                // q is not 1, the View's measured height already equals k(), or x() is true.
                if (measureStrategy == 1 || measureStrategy == 2) {
                    boolean sameHeight = targetWidget.getMeasuredHeight() == constraintWidget.k();
                    if (constraintWidgetMeasure.j == 2 || !matchConstraint || (matchConstraint && sameHeight)
                            || constraintWidget.x()) {
                        childMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(
                                constraintWidget.n(), 1073741824);
                    }
                }
                break;
            case 3:
                //noinspection ConstantConditions
                childMeasureSpec1 = ViewGroup.getChildMeasureSpec(this.f, widthPlusPadding
                        + (baseLine == null ? 0 : baseLine.g)
                        + (guideline == null ? 0 : guideline.g), -1);
                break;
            default:
                childMeasureSpec1 = 0;
                break;
        }
        int childMeasureSpec2;
        // Mirrors the width switch using record d, parent spec g, padding b + c, r, the View's
        // measured width against n(), and y(). In case 3 it adds I.g only when H is non-null and
        // K.g only when J is non-null.
        switch (t.e_2.a(verticalBehavior)) {
            case 0:
                childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(verticalDimension, View.MeasureSpec.EXACTLY);
                break;
            case 1:
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.g, horizontalPlusPadding, -2);
                break;
            case 2:
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.g, horizontalPlusPadding, -2);
                boolean matchConstraint = constraintWidget.r == 1;
                int measureStrategy = constraintWidgetMeasure.j;
                if (measureStrategy == 1 || measureStrategy == 2) {
                    boolean sameWidth = targetWidget.getMeasuredWidth() == constraintWidget.n();
                    if (constraintWidgetMeasure.j == 2 || !matchConstraint || (matchConstraint && sameWidth)
                            || constraintWidget.y()) {
                        childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(
                                constraintWidget.k(), 1073741824);
                    }
                }
                break;
            case 3:
                //noinspection ConstantConditions
                childMeasureSpec2 = ViewGroup.getChildMeasureSpec(this.g, horizontalPlusPadding
                        + (baseLine == null ? 0 : constraintWidget.I.g)
                        + (guideline == null ? 0 : constraintWidget.K.g), -1);
                break;

            default:
                childMeasureSpec2 = 0;
                break;
        }
        v.d parent = (v.e_2) constraintWidget.S;
        ConstraintLayout constraintLayout = this.h;
        // Reuse path: the current n(), k() and Z are written back without measuring when all of
        // these hold. The View's measured size equals n() and k() and is below the parent's, its
        // baseline equals Z, w() is false, and both new specs pass a() against the stored F and G.
        if (parent != null && v.j_2.c(constraintLayout.n, 256)
                && targetWidget.getMeasuredWidth() == constraintWidget.n() && targetWidget.getMeasuredWidth() < parent.n()
                && targetWidget.getMeasuredHeight() == constraintWidget.k() && targetWidget.getMeasuredHeight() < parent.k()
                && targetWidget.getBaseline() == constraintWidget.Z && !constraintWidget.w()
                && a(constraintWidget.F, childMeasureSpec1, constraintWidget.n())
                && a(constraintWidget.G, childMeasureSpec2, constraintWidget.k())) {
            constraintWidgetMeasure.e = constraintWidget.n();
            constraintWidgetMeasure.f = constraintWidget.k();
            constraintWidgetMeasure.g = constraintWidget.Z;
            return;
        }

        // Behavior 3 on one axis may take its size from the other axis through ratio V, but only
        // when the other axis has behavior 4 or 1 and V is positive.
        boolean horizontalMatchConstraint = horizontalBehavior == 3;
        boolean verticalMatchConstraint = verticalBehavior == 3;
        boolean verticalKnown = verticalBehavior == 4 || verticalBehavior == 1;
        boolean horizontalKnown = horizontalBehavior == 4 || horizontalBehavior == 1;
        boolean horizontalUseRatio = horizontalMatchConstraint && constraintWidget.V > 0.0f;
        boolean verticalUseRatio = verticalMatchConstraint && constraintWidget.V > 0.0f;
        if (targetWidget == null) return;

        e_2 layoutParams = ((e_2) targetWidget.getLayoutParams());

        int measureStrategy = constraintWidgetMeasure.j;
        int width;
        int baseline;
        int height;
        // When the strategy is neither 1 nor 2 and both axes are at behavior 3 with q and r at 0,
        // the View is not measured, and width, height and baseline stay 0.
        if (measureStrategy != 1 && measureStrategy != 2 && horizontalMatchConstraint && constraintWidget.q == 0
                && verticalMatchConstraint && constraintWidget.r == 0) {
            width = 0;
            baseline = 0;
            height = 0;
        } else {
            if (targetWidget instanceof t_2 && constraintWidget instanceof v.g_2) {
                v.g_2 virtualWidget = (v.g_2) constraintWidget;
                ((t_2) targetWidget).j(virtualWidget, childMeasureSpec1, childMeasureSpec2);
            } else {
                targetWidget.measure(childMeasureSpec1, childMeasureSpec2);
            }
            // The specs just used are stored so that the next call's a() checks compare against
            // them.
            constraintWidget.F = childMeasureSpec1;
            constraintWidget.G = childMeasureSpec2;
            constraintWidget.g = false;
            int measuredWidth = targetWidget.getMeasuredWidth();
            int measuredHeight = targetWidget.getMeasuredHeight();
            baseline = targetWidget.getBaseline();
            // Min is applied before max, so max wins: measured 80 with t_3 100 and u 90 gives 100,
            // then 90. A bound of zero or less is ignored.
            int minWidth = constraintWidget.t_3;
            if (minWidth > 0) {
                width = Math.max(minWidth, measuredWidth);
            } else {
                width = measuredWidth;
            }
            int maxWidth = constraintWidget.u;
            if (maxWidth > 0) {
                width = Math.min(maxWidth, width);
            }
            int minHeight = constraintWidget.w_3;
            if (minHeight > 0) {
                height = Math.max(minHeight, measuredHeight);
            } else {
                height = measuredHeight;
            }
            int maxHeight = constraintWidget.x;
            if (maxHeight > 0) {
                height = Math.min(maxHeight, height);
            }
            // The ratio rounds to nearest. Height 101 with V 1.5 gives width (int)(151.5 + 0.5) =
            // 152, and width 200 gives height (int)(133.33 + 0.5) = 133.
            if (!v.j_2.c(constraintLayout.n, 1)) {
                if (horizontalUseRatio && verticalKnown) {
                    width = (int) (height * constraintWidget.V + 0.5f);
                } else if (verticalUseRatio && horizontalKnown) {
                    height = (int) (width / constraintWidget.V + 0.5f);
                }
            }
            // Only an axis whose size changed gets a new exact spec, while the other keeps its
            // earlier one; the final size and baseline are then read back from the View.
            if (measuredWidth != width || measuredHeight != height) {
                if (measuredWidth != width) {
                    childMeasureSpec1 = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
                }
                if (measuredHeight != height) {
                    childMeasureSpec2 = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
                }
                targetWidget.measure(childMeasureSpec1, childMeasureSpec2);
                constraintWidget.F = childMeasureSpec1;
                constraintWidget.G = childMeasureSpec2;
                constraintWidget.g = false;
                width = targetWidget.getMeasuredWidth();
                height = targetWidget.getMeasuredHeight();
                baseline = targetWidget.getBaseline();
            }
        }
        // getBaseline returns -1 when the View has none; layout params b0 forces h to true even
        // then.
        boolean hasBaseline = baseline != -1;
        // i reports that the result differs from the requested c or d, or that a real baseline
        // differs from Z.
        constraintWidgetMeasure.i = width != constraintWidgetMeasure.c || height != constraintWidgetMeasure.d;
        if (layoutParams.b0) {
            hasBaseline = true;
        }
        if (hasBaseline && baseline != -1 && constraintWidget.Z != baseline) {
            constraintWidgetMeasure.i = true;
        }
        constraintWidgetMeasure.e = width;
        constraintWidgetMeasure.f = height;
        constraintWidgetMeasure.h = hasBaseline;
        constraintWidgetMeasure.g = baseline;
    }

}
