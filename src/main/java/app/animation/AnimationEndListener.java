package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Hides a view once its fade-out has run, and puts its alpha and offset back for the next showing.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final int kind;
    public final View view;

    public AnimationEndListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.view.setVisibility(View.GONE);
        this.view.setAlpha(1f);
        this.view.setTranslationY(0f);
        this.view.animate().setListener(null);
    }
}
