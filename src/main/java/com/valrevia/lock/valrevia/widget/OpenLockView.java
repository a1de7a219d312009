/*
 * Draws a layered lock scene from image views and runs looping rotations on some of them. init
 * inflates the layout into this view, builds one rotation per animated layer plus a one-shot lock
 * turn, and looks up every layer. Each scene method first calls stopAnim, then sets which layers
 * are visible, then attaches that scene's animations. The isLockAnim flag is read only by
 * startBleConnectAnim and startOpenLockAnim, which hide both lock layers when it is false. The
 * Animation objects are created once and reused across every scene switch.
 */
package com.valrevia.lock.valrevia.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valrevia.lock.valrevia.R;

public class OpenLockView extends RelativeLayout {

    ImageView iv_anim_lock_body,
            iv_anim_lock,
            iv_anim_bg_n,
            iv_anim_star_n,
            iv_anim_star_p,
            iv_anim_dog,
            iv_anim_bg_p,
            iv_anim_circle_1,
            iv_anim_circle_2,
            iv_anim_circle_3,
            iv_anim_circle_4;

    RotateAnimationZ animationZ;
    Animation anim_star_n, anim_star_p, anim_dog, anim_circle_1, anim_circle_2, anim_circle_3,
            anim_circle_4;
    private boolean isLockAnim = true;

    /**
     * This constructor does not call init, so init has to be called before any start or stop
     * method, since they all use fields that init sets.
     */
    public OpenLockView(Context context) {
        super(context);
    }


    public void init() {
        View inflate = RelativeLayout.inflate(getContext(), R.layout.view_open_lock, this);
        // Turns from 360 to 0 degrees about the view's centre (0.5 of its own width and height),
        // so the layer turns counter-clockwise without end.
        anim_star_n = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_star_n.setRepeatCount(Animation.INFINITE);
        // One full turn every 12000 ms. The other layers use 6000, 4000 and 8000 ms, so each ring
        // moves at its own speed.
        anim_star_n.setDuration(12000);

        anim_star_p = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_star_p.setRepeatCount(Animation.INFINITE);
        anim_star_p.setDuration(6000);

        anim_dog = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_dog.setRepeatCount(Animation.INFINITE);
        anim_dog.setDuration(6000);


        anim_circle_1 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_circle_1.setRepeatCount(Animation.INFINITE);
        anim_circle_1.setDuration(12000);

        anim_circle_2 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_circle_2.setRepeatCount(Animation.INFINITE);
        anim_circle_2.setDuration(4000);

        anim_circle_3 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_circle_3.setRepeatCount(Animation.INFINITE);
        anim_circle_3.setDuration(6000);

        anim_circle_4 = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation
                .RELATIVE_TO_SELF, 0.5f);
        anim_circle_4.setRepeatCount(Animation.INFINITE);
        anim_circle_4.setDuration(8000);

        // One-shot lock turn lasting 2000 ms that eases in and out. It does not repeat, unlike the
        // looping rotations above.
        animationZ = new RotateAnimationZ();
        animationZ.positiveDirection = false;
        animationZ.direction = 1;
        animationZ.setDuration(2000);
        // Keeps the lock at its final pose after the 2 s turn ends, until stopAnim clears it.
        animationZ.setFillAfter(true);
        animationZ.setInterpolator(new AccelerateDecelerateInterpolator());
        //匀速转动
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        anim_star_n.setInterpolator(linearInterpolator);
        anim_star_p.setInterpolator(linearInterpolator);
        anim_dog.setInterpolator(linearInterpolator);
        anim_circle_1.setInterpolator(linearInterpolator);
        anim_circle_2.setInterpolator(linearInterpolator);
        anim_circle_3.setInterpolator(linearInterpolator);
        anim_circle_4.setInterpolator(linearInterpolator);


        // With this view as the attach root, inflate returns this view itself, so these lookups
        // search the whole inflated layout.
        iv_anim_lock_body = (ImageView) inflate.findViewById(R.id.iv_anim_lock_body);
        iv_anim_lock = (ImageView) inflate.findViewById(R.id.iv_anim_lock);
        iv_anim_bg_n = (ImageView) inflate.findViewById(R.id.iv_anim_bg_n);
        iv_anim_star_n = (ImageView) inflate.findViewById(R.id.iv_anim_star_n);
        iv_anim_star_p = (ImageView) inflate.findViewById(R.id.iv_anim_star_p);
        iv_anim_dog = (ImageView) inflate.findViewById(R.id.iv_anim_dog);
        iv_anim_bg_p = (ImageView) inflate.findViewById(R.id.iv_anim_bg_p);
        iv_anim_circle_1 = (ImageView) inflate.findViewById(R.id.iv_anim_circle_1);
        iv_anim_circle_2 = (ImageView) inflate.findViewById(R.id.iv_anim_circle_2);
        iv_anim_circle_3 = (ImageView) inflate.findViewById(R.id.iv_anim_circle_3);
        iv_anim_circle_4 = (ImageView) inflate.findViewById(R.id.iv_anim_circle_4);

    }

    /**
     * The flag is only read when startBleConnectAnim or startOpenLockAnim next runs; it does not
     * change the scene already showing.
     */
    public void setLockAnim(boolean lockAnim) {
        isLockAnim = lockAnim;
    }

    /**
     * Shows the lock on the _p background with star_p and all four circles turning. The dog layer
     * is hidden here.
     */
    public void startBleConnectAnim() {
        stopAnim();

        iv_anim_lock_body.setVisibility(VISIBLE);
        iv_anim_lock.setVisibility(VISIBLE);
        iv_anim_bg_n.setVisibility(GONE);
        iv_anim_star_n.setVisibility(GONE);

        iv_anim_star_p.setVisibility(VISIBLE);
        iv_anim_dog.setVisibility(GONE);
        iv_anim_bg_p.setVisibility(VISIBLE);
        iv_anim_circle_1.setVisibility(VISIBLE);
        iv_anim_circle_2.setVisibility(VISIBLE);
        iv_anim_circle_3.setVisibility(VISIBLE);
        iv_anim_circle_4.setVisibility(VISIBLE);

        iv_anim_star_p.setAnimation(anim_star_p);
        iv_anim_circle_1.setAnimation(anim_circle_1);
        iv_anim_circle_2.setAnimation(anim_circle_2);
        iv_anim_circle_3.setAnimation(anim_circle_3);
        iv_anim_circle_4.setAnimation(anim_circle_4);

        // Visibility is set twice on purpose: the lock layers are first made visible with the rest
        // of the scene, then removed only when the flag is off, leaving the other layers as they
        // are.
        if (!isLockAnim) {
            iv_anim_lock.setVisibility(GONE);
            iv_anim_lock_body.setVisibility(GONE);
        }
    }

    /**
     * Resting scene: only bg_n and its star rotate, and every lock and circle layer is hidden.
     */
    public void startNormalAnim() {
        stopAnim();

        iv_anim_lock_body.setVisibility(GONE);
        iv_anim_lock.setVisibility(GONE);
        iv_anim_bg_n.setVisibility(VISIBLE);
        iv_anim_star_n.setVisibility(VISIBLE);

        iv_anim_star_p.setVisibility(GONE);
        iv_anim_dog.setVisibility(GONE);
        iv_anim_bg_p.setVisibility(GONE);
        iv_anim_circle_1.setVisibility(GONE);
        iv_anim_circle_2.setVisibility(GONE);
        iv_anim_circle_3.setVisibility(GONE);
        iv_anim_circle_4.setVisibility(GONE);

        iv_anim_star_n.setAnimation(anim_star_n);

    }

    /**
     * Same background and circles as the connect scene, but the dog turns in place of star_p, and
     * the lock plays its one-shot turn.
     */
    public void startOpenLockAnim() {
        stopAnim();

        iv_anim_lock_body.setVisibility(VISIBLE);
        iv_anim_lock.setVisibility(VISIBLE);
        iv_anim_bg_n.setVisibility(GONE);
        iv_anim_star_n.setVisibility(GONE);

        iv_anim_star_p.setVisibility(GONE);
        iv_anim_dog.setVisibility(VISIBLE);
        iv_anim_bg_p.setVisibility(VISIBLE);
        iv_anim_circle_1.setVisibility(VISIBLE);
        iv_anim_circle_2.setVisibility(VISIBLE);
        iv_anim_circle_3.setVisibility(VISIBLE);
        iv_anim_circle_4.setVisibility(VISIBLE);

        // startAnimation begins the lock turn right away. The looping layers below are only
        // attached with setAnimation.
        iv_anim_lock.startAnimation(animationZ);
        iv_anim_dog.setAnimation(anim_dog);
        iv_anim_circle_1.setAnimation(anim_circle_1);
        iv_anim_circle_2.setAnimation(anim_circle_2);
        iv_anim_circle_3.setAnimation(anim_circle_3);
        iv_anim_circle_4.setAnimation(anim_circle_4);
        // The lock turn has already started at this point, so hiding the lock only keeps it from
        // being seen.
        if (!isLockAnim) {
            iv_anim_lock.setVisibility(GONE);
            iv_anim_lock_body.setVisibility(GONE);
        }
    }

    /**
     * Same layers as startOpenLockAnim, but the lock gets no turn and stays visible whatever
     * setLockAnim set.
     */
    public void startSettingLockAnim() {
        stopAnim();

        iv_anim_lock_body.setVisibility(VISIBLE);
        iv_anim_lock.setVisibility(VISIBLE);
        iv_anim_bg_n.setVisibility(GONE);
        iv_anim_star_n.setVisibility(GONE);

        iv_anim_star_p.setVisibility(GONE);
        iv_anim_dog.setVisibility(VISIBLE);
        iv_anim_bg_p.setVisibility(VISIBLE);
        iv_anim_circle_1.setVisibility(VISIBLE);
        iv_anim_circle_2.setVisibility(VISIBLE);
        iv_anim_circle_3.setVisibility(VISIBLE);
        iv_anim_circle_4.setVisibility(VISIBLE);


        iv_anim_dog.setAnimation(anim_dog);
        iv_anim_circle_1.setAnimation(anim_circle_1);
        iv_anim_circle_2.setAnimation(anim_circle_2);
        iv_anim_circle_3.setAnimation(anim_circle_3);
        iv_anim_circle_4.setAnimation(anim_circle_4);

    }

    /**
     * Resets all eight Animation objects and detaches them from the eight views that can carry
     * them. lock_body, bg_n and bg_p never get animations, so they are not cleared. Every scene
     * method calls this first so loops from the previous scene do not keep running on its layers.
     */
    public void stopAnim() {
        anim_star_n.reset();
        anim_star_p.reset();
        anim_dog.reset();

        anim_circle_1.reset();
        anim_circle_2.reset();
        anim_circle_3.reset();
        anim_circle_4.reset();
        animationZ.reset();

        // Clearing the lock also drops the end pose that fill-after held, so the lock is drawn
        // untransformed again.
        iv_anim_lock.clearAnimation();
        iv_anim_star_n.clearAnimation();
        iv_anim_star_p.clearAnimation();
        iv_anim_dog.clearAnimation();
        iv_anim_circle_1.clearAnimation();
        iv_anim_circle_2.clearAnimation();
        iv_anim_circle_3.clearAnimation();
        iv_anim_circle_4.clearAnimation();
    }


    /**
     * The constructors that take attributes, as used for layout inflation, all run init
     * immediately.
     */
    public OpenLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public OpenLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

}
