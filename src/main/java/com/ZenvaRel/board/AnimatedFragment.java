/*
 * Serves as the base for the game's fragments. It supplies an animator for each fragment
 * transition and keeps the public animating flag in step with that animator, so other code can
 * check whether a transition is playing.
 */
package com.ZenvaRel.board;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Fragment;

import com.ZenvaRel.Ahorcado.R;

/**
 * Fragment that plays enter/exit animations and tracks whether one is running.
 */
public class AnimatedFragment extends Fragment {
    public boolean animating = false;

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator anim = super.onCreateAnimator(transit, enter, nextAnim);
        // When the transaction supplies no animator, the enter or exit default is loaded from
        // resources, depending on the direction.
        if (anim == null) {
            anim = AnimatorInflater.loadAnimator(getActivity(), enter ? R.animator.enter_anim : R.animator.exit_anim);
        }
        // The flag is true only while the animation plays: start and resume set it, while end,
        // cancel and pause clear it.
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public final void onAnimationStart(Animator animation) {
                animating = true;
                super.onAnimationStart(animation);
            }

            @Override
            public final void onAnimationEnd(Animator animation) {
                animating = false;
                super.onAnimationEnd(animation);
            }

            @Override
            public final void onAnimationCancel(Animator animation) {
                animating = false;
                super.onAnimationCancel(animation);
            }

            @Override
            public final void onAnimationPause(Animator animation) {
                // A paused animation counts as not animating, even though it has not finished.
                animating = false;
                super.onAnimationPause(animation);
            }

            @Override
            public final void onAnimationResume(Animator animation) {
                animating = true;
                super.onAnimationResume(animation);
            }
        });

        return anim;
    }

}
