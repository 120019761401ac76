/*
 * Draws a themed Android soft keyboard and changes what long presses send. The stock KeyboardView
 * paints the keys first, then onDraw adds themed icons and a small corner character on top of each
 * key. Long presses on letter keys become digit or symbol codes that go straight to the attached
 * action listener. Both constructors open the app's private preferences, and onDraw reads the
 * selected theme from them on every pass, so the look follows whatever theme was last stored. Icon
 * and label offsets are chosen on each draw from the display rotation and, for two themes, from
 * the screen width in pixels.
 */
package com.cydabex.customkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodSubtype;

import com.helper.KeyCodes;

/**
 * Relies on KeyboardView's key model: each key's codes, label, x, y, width and height drive both
 * the long-press mapping and the drawing. No drawing state is kept between frames; every offset is
 * worked out again inside onDraw.
 */
public class LatinKeyboardView extends KeyboardView {

    static final int KEYCODE_LANGUAGE_SWITCH = -101;
    /**
     * Sent instead of the cancel key's own code when that key is long-pressed. Its call passes
     * null as the key codes argument, while every other long-press branch passes key.codes.
     */
    static final int KEYCODE_OPTIONS = -100;
    /**
     * Each KEYCODE_<letter> constant holds the code sent when that letter key is long-pressed, not
     * the letter's own code. For example KEYCODE_a is 64, the code of '@', which is also the
     * character onDraw paints in the corner of the a key.
     */
    static final int KEYCODE_a = 64;
    static final int KEYCODE_b = 59;
    static final int KEYCODE_c = 39;
    static final int KEYCODE_d = 36;
    static final int KEYCODE_f = 38;
    static final int KEYCODE_g = 42;
    static final int KEYCODE_h = 45;
    static final int KEYCODE_j = 43;
    static final int KEYCODE_k = 40;
    static final int KEYCODE_l = 41;
    static final int KEYCODE_m = 63;
    static final int KEYCODE_n = 47;
    static final int KEYCODE_s = 35;
    static final int KEYCODE_v = 58;
    static final int KEYCODE_x = 34;
    static final int KEYCODE_z = 33;

    /**
     * KEYCODE_0 through KEYCODE_9 are 48 through 57, the character codes of the digits in order.
     * They are sent for long presses on the top letter row, and onDraw shows the same digits on
     * those keys.
     */
    static final int KEYCODE_0 = 48;
    static final int KEYCODE_1 = 49;

    static final int KEYCODE_2 = 50;
    static final int KEYCODE_3 = 51;
    static final int KEYCODE_4 = 52;
    static final int KEYCODE_5 = 53;
    static final int KEYCODE_6 = 54;
    static final int KEYCODE_7 = 55;
    static final int KEYCODE_8 = 56;
    static final int KEYCODE_9 = 57;

    /**
     * Context given at construction. onDraw uses it for preferences, the window service and
     * loading drawables, while getResources() supplies the dimension values.
     */
    Context context;

    /**
     * Private preferences file named by MainActivity.APPPREF. onDraw reads the theme key from it
     * on every pass without a null check, so one of the constructors must have set it.
     */
    SharedPreferences sharedPreferences;
    /**
     * Inflation constructor. It stores the context and opens the preferences right away, because
     * onDraw dereferences sharedPreferences with no lazy setup.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        sharedPreferences = this.context.getSharedPreferences(MainActivity.APPPREF, Context.MODE_PRIVATE);
    }

    /**
     * Does the same setup as the two-argument constructor, with a style attribute also passed to
     * KeyboardView. Any change to the preference setup has to be made in both constructors.
     */
    public LatinKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
        sharedPreferences = this.context.getSharedPreferences(MainActivity.APPPREF, Context.MODE_PRIVATE);
    }

    /**
     * Maps a long-pressed letter key or the cancel key to a replacement code and sends it straight
     * to the action listener. It then returns true, so KeyboardView treats the press as handled.
     * Only key.codes[0] is tested, so every key needs at least one code, and a listener must
     * already be attached or the call throws. Keys that match no branch fall back to
     * super.onLongPress and keep the stock popup behaviour.
     */
    @Override
    protected boolean onLongPress(Keyboard.Key key) {
        // The codes 113 through 112 tested below are the lowercase character codes of q, w, e, r,
        // t, y, u, i, o and p. They map in keyboard order to the digits 1 to 9 and then 0. For
        // example, holding q (113) sends KEYCODE_1, which is 49.
        if (key.codes[0] == 113){
            getOnKeyboardActionListener().onKey(KEYCODE_1, key.codes);
            return true;
        }else
        if (key.codes[0] == 119){
            getOnKeyboardActionListener().onKey(KEYCODE_2, key.codes);
            return true;
        }else
        if (key.codes[0] == 101){
            getOnKeyboardActionListener().onKey(KEYCODE_3, key.codes);
            return true;
        }else
        if (key.codes[0] == 114){
            getOnKeyboardActionListener().onKey(KEYCODE_4, key.codes);
            return true;
        }else
        if (key.codes[0] == 116){
            getOnKeyboardActionListener().onKey(KEYCODE_5, key.codes);
            return true;
        }else
        if (key.codes[0] == 121){
            getOnKeyboardActionListener().onKey(KEYCODE_6, key.codes);
            return true;
        }else
        if (key.codes[0] == 117){
            getOnKeyboardActionListener().onKey(KEYCODE_7, key.codes);
            return true;
        }else
        if (key.codes[0] == 105){
            getOnKeyboardActionListener().onKey(KEYCODE_8, key.codes);
            return true;
        }else
        if (key.codes[0] == 111){
            getOnKeyboardActionListener().onKey(KEYCODE_9, key.codes);
            return true;
        }else
        if (key.codes[0] == 112){
            getOnKeyboardActionListener().onKey(KEYCODE_0, key.codes);
            return true;
        }else

        if (key.codes[0] == Keyboard.KEYCODE_CANCEL) {
            // The cancel key sends KEYCODE_OPTIONS with null codes, so a listener that handles
            // -100 must not index into the codes array.
            getOnKeyboardActionListener().onKey(KEYCODE_OPTIONS, null);
            return true;
        }else
        if (key.codes[0] == 97)
        {
            // Each home-row letter from a to l sends a symbol code, with the key's own codes array
            // passed as the second argument. For example, holding a (97) sends KEYCODE_a (64), and
            // holding l (108) sends KEYCODE_l (41).
            getOnKeyboardActionListener().onKey(KEYCODE_a,key.codes);
            return true;
        }else if (key.codes[0] == 115)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_s,key.codes);
            return true;
        }else if (key.codes[0] == 100)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_d,key.codes);
            return true;
        }else if (key.codes[0] == 102)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_f,key.codes);
            return true;
        }else if (key.codes[0] == 103)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_g,key.codes);
            return true;
        }else if (key.codes[0] == 104)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_h,key.codes);
            return true;
        }else if (key.codes[0] == 106)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_j,key.codes);
            return true;
        }else if (key.codes[0] == 107)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_k,key.codes);
            return true;
        }else if (key.codes[0] == 108)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_l,key.codes);
            return true;
        }else
        if (key.codes[0] == 122)
        {
            // The bottom-row letters z to m follow the same pattern. For example, holding m (109)
            // sends KEYCODE_m (63), which matches the '?' painted on that key.
            getOnKeyboardActionListener().onKey(KEYCODE_z,key.codes);
            return true;
        }else if (key.codes[0] == 120)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_x,key.codes);
            return true;
        }else if (key.codes[0] == 99)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_c,key.codes);
            return true;
        }else if (key.codes[0] == 118)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_v,key.codes);
            return true;
        }else if (key.codes[0] == 98)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_b,key.codes);
            return true;
        }else if (key.codes[0] == 110)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_n,key.codes);
            return true;
        }else if (key.codes[0] == 109)
        {
            getOnKeyboardActionListener().onKey(KEYCODE_m,key.codes);
            return true;
        }
        // Every other key, including space, shift, delete and the emoji keys, gets KeyboardView's
        // default long-press handling.
        return super.onLongPress(key);
    }

    /**
     * Casts the current keyboard to LatinKeyboard, which throws ClassCastException if another
     * Keyboard subclass is attached. It then invalidates every key, so the next onDraw repaints
     * the whole layout with the current theme and offsets.
     */
    void setSubtypeOnSpaceKey(final InputMethodSubtype subtype) {
        final LatinKeyboard keyboard = (LatinKeyboard)getKeyboard();
        invalidateAllKeys();
    }

    /**
     * Converts density-independent pixels to pixels by scaling with densityDpi over the 160
     * baseline. At densityDpi 480 the factor is 3, so 10dp gives 30px. The scale is read from this
     * view's own getResources().
     */
    public float convertDpToPixel(float dp, Context context){

        float px = dp * (getResources().getDisplayMetrics().densityDpi / 160f);
        return px;
    }

    /**
     * Inverse of convertDpToPixel, using the given context's display metrics. At densityDpi 480,
     * 30px gives 10dp. Because it is static, it can be called without a view instance.
     */
    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    /**
     * Reports true for rotations 0 and 180 and false for 90 and 270. onDraw calls it on every
     * frame to pick one of its two sets of icon offsets.
     */
    public Boolean isNaturalOrientation(Context context){
        // getOrientation on the default display returns one of the Surface.ROTATION_* values,
        // which is what the switch below compares against.
        final int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case Surface.ROTATION_0:return true;
            case Surface.ROTATION_90:return false;
            case Surface.ROTATION_180:return true;
            case Surface.ROTATION_270:return false;
            // An unrecognised rotation value is treated like rotation 0, so it gets the upright
            // offset set.
            default:return true;
        }
    }

    /**
     * Lets KeyboardView paint the keys first. Only when a theme name is stored does it then walk
     * every key, drawing a theme background for the space key, an icon for special and emoji keys,
     * and a corner character for letter keys. The order of steps matters: offsets are chosen from
     * rotation, then adjusted per theme and screen width, and only then used by the icon switch
     * and the label code. With no stored theme, nothing beyond the stock rendering is drawn.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Runs first so that every icon and corner character drawn below lands on top of the stock
        // key backgrounds and labels instead of being covered by them.
        super.onDraw(canvas);


        // Width in pixels of the whole display, taken from system resources, not this view's
        // width. It changes with rotation, which is why the two orientations below use different
        // width thresholds.
        int w = Resources.getSystem().getDisplayMetrics().widthPixels;


        // A new Paint is built on each draw. It starts as white, centred text at _10sdp, and the
        // theme code may change its colour and size before any corner character is drawn.
        Paint keyPaint = new Paint();
        keyPaint.setTextAlign(Paint.Align.CENTER);
        // getDimension returns pixels as a float, and the int cast truncates, so a dimension of
        // 27.5px becomes 27.
        keyPaint.setTextSize((int)getResources().getDimension(R.dimen._10sdp));
        keyPaint.setColor(Color.WHITE);


        // Sixteen offsets, all in pixels. Java's definite-assignment rule requires each one to be
        // set in both branches below, so a new offset must get a value in the rotated branch as
        // well as the upright one.
        int
                cleftIconTop,
                crightIconBottom,
                cflowerTopMargin,
                cflowerIconBottom,
                chandIconLeft,
                handIconRight,
                handIconShift,
                cfaceIconInset,
                emojiIconLeft,
                emojiIconRight,
                emojiIconLift,
                arrowIconInset,
                arrowIconTop,
                arrowIconBottom,
                cspaceBtnTop,
                labelIconY;

        // Records which branch ran, so the theme overrides further down adjust the upright offsets
        // only.
        Boolean naturalOrientation=false;

        if(isNaturalOrientation(context)){

            // Upright offsets, used for rotation 0 or 180. In this branch the hand shift is _1sdp
            // and the general icon top is _9sdp below the key top.
            cleftIconTop=(int)getResources().getDimension(R.dimen._9sdp);
            crightIconBottom =(int)getResources().getDimension(R.dimen._2sdp);
            cflowerTopMargin=(int)getResources().getDimension(R.dimen._5sdp);
            cflowerIconBottom =(int)getResources().getDimension(R.dimen._5sdp);
            cfaceIconInset =(int)getResources().getDimension(R.dimen._3sdp);
            handIconShift =(int)getResources().getDimension(R.dimen._1sdp);
            chandIconLeft =(int)getResources().getDimension(R.dimen._3sdp);
            handIconRight=(int)getResources().getDimension(R.dimen._2sdp);
            emojiIconLeft=(int)getResources().getDimension(R.dimen._1sdp);
            // labelIconY is _25sdp in both orientations until a theme and width band override it.
            labelIconY=(int)getResources().getDimension(R.dimen._25sdp);
            arrowIconInset =(int)getResources().getDimension(R.dimen._5sdp);
            arrowIconTop=(int)getResources().getDimension(R.dimen._8sdp);
            cspaceBtnTop=(int)getResources().getDimension(R.dimen._12sdp);
            // Because these three are zero, the emoji icons reach the key's right edge, are not
            // raised, and the arrow icons are exactly as tall as the key.
            emojiIconRight=0;
            emojiIconLift=0;
            arrowIconBottom=0;
            naturalOrientation=true;
        }else {
            // Rotated offsets, used for rotation 90 or 270. Most insets are larger here; for
            // example the arrow inset grows from _5sdp to _17sdp and the face inset from _3sdp to
            // _9sdp.
            cleftIconTop=(int)getResources().getDimension(R.dimen._4sdp);
            emojiIconLift=(int)getResources().getDimension(R.dimen._2sdp);
            crightIconBottom=(int)getResources().getDimension(R.dimen._12sdp);
            cflowerTopMargin=(int)getResources().getDimension(R.dimen._5sdp);
            cflowerIconBottom=(int)getResources().getDimension(R.dimen._5sdp);
            chandIconLeft=(int)getResources().getDimension(R.dimen._8sdp);
            handIconRight=(int)getResources().getDimension(R.dimen._10sdp);
            cfaceIconInset=(int)getResources().getDimension(R.dimen._9sdp);
            emojiIconLeft =(int)getResources().getDimension(R.dimen._7sdp);
            emojiIconRight=(int)getResources().getDimension(R.dimen._9sdp);
            labelIconY=(int)getResources().getDimension(R.dimen._25sdp);
            arrowIconInset =(int)getResources().getDimension(R.dimen._17sdp);
            arrowIconTop=(int)getResources().getDimension(R.dimen._6sdp);
            arrowIconBottom =(int)getResources().getDimension(R.dimen._5sdp);
            cspaceBtnTop =(int)getResources().getDimension(R.dimen._16sdp);
            // With the hand shift at zero in this orientation, the 0x1F446 and 0x1F450 icons get
            // the same bounds as the other hand icons.
            handIconShift=0;

        }

        // Read afresh on each draw, so a theme stored elsewhere in the app shows once this view is
        // invalidated. A null value means no theme, and then the whole loop below is skipped.
        String theme_selected= sharedPreferences.getString(MainActivity.SELECTEDTHEME, null);

        if (theme_selected!=null){
            // Requires a keyboard to be attached. The theme checks sit inside the loop, so the
            // overrides are applied again for every key. They depend only on theme, orientation
            // and width, so every key sees the same values.
            for(Keyboard.Key key: getKeyboard().getKeys()){
                // Only the exact strings "pumpkin" and "hand" change offsets, paint or the space
                // background. Any other stored name keeps the rotation-based values and white
                // text, but its keys still get the icons drawn by the switch below.
                if (theme_selected.equals("pumpkin")){
                    // This theme paints its corner characters red; the hand theme leaves the paint
                    // white.
                    keyPaint.setColor(Color.RED);
                    // Upright, this theme pushes icon tops and bottoms further down. For example,
                    // the general icon top moves from _9sdp to _11sdp and the flower bottom from
                    // _5sdp to _9sdp.
                    if (naturalOrientation) {
                        cleftIconTop=(int)getResources().getDimension(R.dimen._11sdp);
                        crightIconBottom =(int)getResources().getDimension(R.dimen._6sdp);
                        cflowerTopMargin=(int)getResources().getDimension(R.dimen._7sdp);
                        cflowerIconBottom =(int)getResources().getDimension(R.dimen._9sdp);
                        // Upright width bands: below 720px the corner character moves up to _21sdp
                        // and shrinks to _8sdp. From 720 to 1080, and above 1080, it sits at
                        // _23sdp, so a 1080px-wide display takes the middle band.
                        if (w<720){
                            labelIconY=(int)getResources().getDimension(R.dimen._21sdp);
                            keyPaint.setTextSize((int)getResources().getDimension(R.dimen._8sdp));
                        }else if(w>=720&&w<=1080){
                            labelIconY=(int)getResources().getDimension(R.dimen._23sdp);

                        }else if(w>1080){
                            labelIconY=(int)getResources().getDimension(R.dimen._23sdp);
                        }
                    }else {
                        // Rotated width bands use larger thresholds. For example, w 1000 gives
                        // _20sdp with smaller text, w 1500 gives _25sdp, and w 1920 gives _23sdp.
                        if (w<1180){
                            labelIconY=(int)getResources().getDimension(R.dimen._20sdp);
                            keyPaint.setTextSize((int)getResources().getDimension(R.dimen._8sdp));
                        }else if(w>=1180&&w<=1820){
                            labelIconY=(int)getResources().getDimension(R.dimen._25sdp);

                        }else if(w>1820){
                            labelIconY=(int)getResources().getDimension(R.dimen._23sdp);
                        }
                    }
                    // Draws the red space background over the whole key rectangle. The switch
                    // below then draws the space button drawable on top of it, so this step must
                    // come first.
                    if(key.codes[0] == 32) {
                        Drawable icon = context.getResources().getDrawable(R.drawable.space_icon_red);
                        icon.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        icon.draw(canvas);
                    }
                }
                if (theme_selected.equals("hand")) {
                    // Upright, this theme uses the same icon top and bottom overrides as the
                    // pumpkin theme, so both themes align their icons the same way.
                    if (naturalOrientation) {
                        cleftIconTop=(int)getResources().getDimension(R.dimen._11sdp);
                        crightIconBottom =(int)getResources().getDimension(R.dimen._6sdp);
                        cflowerTopMargin=(int)getResources().getDimension(R.dimen._7sdp);
                        cflowerIconBottom =(int)getResources().getDimension(R.dimen._9sdp);
                        // Upright width bands for this theme: below 720px gives _21sdp with _8sdp
                        // text, and 720 to 1280 gives _23sdp. A wider display such as 1440px
                        // reaches the last branch and also gets _23sdp.
                        if (w<720){
                            labelIconY=(int)getResources().getDimension(R.dimen._21sdp);
                            keyPaint.setTextSize((int)getResources().getDimension(R.dimen._8sdp));
                        }else if(w>=720&&w<=1280){
                            labelIconY=(int)getResources().getDimension(R.dimen._23sdp);

                        }else if(w<=1080){
                            // label offset stays unchanged
                        }else{
                            labelIconY=(int)getResources().getDimension(R.dimen._23sdp);
                        }
                    }
                    else {
                        // Rotated bands: below 1180px gives _21sdp with _8sdp text, 1180 to 1820
                        // gives _25sdp, and above 1820 gives _24sdp. That last value places the
                        // character one sdp lower than the pumpkin theme does at that width.
                        if (w<1180){
                            labelIconY=(int)getResources().getDimension(R.dimen._21sdp);
                            keyPaint.setTextSize((int)getResources().getDimension(R.dimen._8sdp));
                        }else if(w>=1180&&w<=1820){
                            labelIconY=(int)getResources().getDimension(R.dimen._25sdp);

                        }else if(w>1820){
                            labelIconY=(int)getResources().getDimension(R.dimen._24sdp);
                        }
                    }
                    // Draws the same full-key space background as the pumpkin theme, but with the
                    // non-red drawable, before the space button is drawn over it.
                    if(key.codes[0] == 32) {
                        Drawable icon = context.getResources().getDrawable(R.drawable.space_icon);
                        icon.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
                        icon.draw(canvas);
                    }
                }

                // Runs for every key whatever the theme and picks an icon by the key's first code;
                // codes with no case draw nothing extra. Each case loads a fresh drawable, sets
                // its bounds from the key rectangle and the offsets above, and draws it.
                switch (key.codes[0]) {
                    // The shift icon's top is pushed down by an extra _2sdp
                    // compared with the enter icon.
                    case Keyboard.KEYCODE_SHIFT:
                        Drawable icon;
                        // The pumpkin theme gets red versions of the shift, arrow, delete and
                        // enter icons. Every other theme, including hand, gets the standard
                        // drawables.
                        if (theme_selected.equals("pumpkin")){
                            icon = context.getResources().getDrawable(R.drawable.shift_icon_red);
                        }else {
                            icon = context.getResources().getDrawable(R.drawable.sym_keyboard_shift);
                        }

                        icon.setBounds(key.x + chandIconLeft, key.y + cleftIconTop + (int)getResources().getDimension(R.dimen._2sdp), key.x + key.width - handIconRight, key.y + key.height + crightIconBottom);
                        icon.draw(canvas);

                        break;
                    // Both arrow icons are inset by arrowIconInset on each side, so they stay
                    // centred horizontally.
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // left arrow key
                        if (theme_selected.equals("pumpkin")){
                            icon = context.getResources().getDrawable(R.drawable.left_icon_red);
                        }else {
                            icon = context.getResources().getDrawable(R.drawable.left_icon);
                        }
                        // Top and bottom both move down by arrowIconTop, so the height only grows
                        // by arrowIconBottom. For example, key.y 0, key height 100, arrowIconTop
                        // 8 and arrowIconBottom 0 give a top of 8 and a bottom of 108.
                        icon.setBounds(key.x + arrowIconInset, key.y + arrowIconTop, key.x + key.width - arrowIconInset, key.y + key.height + arrowIconTop + arrowIconBottom);
                        icon.draw(canvas);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        // right arrow key
                        if (theme_selected.equals("pumpkin")){
                            icon = context.getResources().getDrawable(R.drawable.right_icon_red);
                        }else {
                            icon = context.getResources().getDrawable(R.drawable.right_icon);
                        }
                        // Uses exactly the same bounds as the left arrow so the pair stays the
                        // same size; a change to one formula should be made to both.
                        icon.setBounds(key.x + arrowIconInset, key.y + arrowIconTop, key.x + key.width - arrowIconInset, key.y + key.height + arrowIconTop + arrowIconBottom);
                        icon.draw(canvas);
                        break;
                    case Keyboard.KEYCODE_DELETE:
                        if (theme_selected.equals("pumpkin")){
                            icon = context.getResources().getDrawable(R.drawable.del_icon_red);
                        }else {
                            icon = context.getResources().getDrawable(R.drawable.sym_keyboard_delete);
                        }

                        // Delete uses the enter icon's bounds, but its bottom extends one sdp
                        // further, so its icon is one sdp taller.
                        icon.setBounds(key.x + chandIconLeft, key.y + cleftIconTop, key.x + key.width - handIconRight, key.y + key.height + crightIconBottom+(int)getResources().getDimension(R.dimen._1sdp));
                        icon.draw(canvas);
                        break;
                    // The enter key.
                    case KeyCodes.DONE:
                        if (theme_selected.equals("pumpkin")){
                            icon=context.getResources().getDrawable(R.drawable.enter_icon_red);
                        }else {
                            icon = context.getResources().getDrawable(R.drawable.sym_keyboard_return);
                        }
                        // The base icon rectangle is inset by chandIconLeft on the left and
                        // handIconRight on the right. Its top moves down by cleftIconTop, and its
                        // bottom extends past the key by crightIconBottom. For example, a key at
                        // 0,0 sized 100 by 80 with those offsets at 6, 4, 18 and 4 gives bounds 6,
                        // 18, 96, 84.
                        icon.setBounds(key.x + chandIconLeft, key.y + cleftIconTop, key.x + key.width - handIconRight, key.y + key.height + crightIconBottom);
                        icon.draw(canvas);
                        break;
                    case 18:
                        // Key code 18 draws the same drawable, with the same base bounds, as the
                        // 0x1F60A case further down.
                        icon = context.getResources().getDrawable(R.drawable.em_1f60a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 32:
                        icon = context.getResources().getDrawable(R.drawable.jugaroo_btn);
                        // The space button fills the key's full width, starts cspaceBtnTop plus
                        // _6sdp below the key top, and ends at the key's bottom. For example,
                        // key.y 0, height 100, cspaceBtnTop 24 and _6sdp 12 give a band from 36 to
                        // 100.
                        icon.setBounds(key.x, key.y + cspaceBtnTop + (int)getResources().getDimension(R.dimen._6sdp), key.x + key.width, key.y + key.height);
                        icon.draw(canvas);
                        break;

                    case 0x1F320:
                        icon = context.getResources().getDrawable(R.drawable.em_1f320_copy);
                        // This emoji rectangle is inset by emojiIconLeft on the left and
                        // emojiIconRight on the right. The top is raised by emojiIconLift, which
                        // is zero at rotation 0 or 180.
                        icon.setBounds(key.x+emojiIconLeft, key.y + cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F337:
                        icon = context.getResources().getDrawable(R.drawable.em_1f337_copy);
                        // With rotated values of _7sdp, _9sdp and a _2sdp lift as 14, 18 and 4 px,
                        // a key at 0,0 that is 100 wide and has cleftIconTop 8 gets left 14, top 4
                        // and right 82.
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F338:
                        icon = context.getResources().getDrawable(R.drawable.em_1f338_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F339:
                        icon = context.getResources().getDrawable(R.drawable.em_1f339_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F341:
                        icon = context.getResources().getDrawable(R.drawable.em_1f341_copy);
                        // Full-width flower-style bounds have no side insets. The top sits at
                        // cflowerTopMargin minus the lift, and the bottom extends by
                        // cflowerIconBottom. Upright under the pumpkin or hand theme, those are
                        // _7sdp and _9sdp, so the icon is about two sdp taller than the key.
                        icon.setBounds(key.x, key.y+cflowerTopMargin-emojiIconLift, key.x+key.width, key.y+key.height+cflowerIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F343:
                        icon = context.getResources().getDrawable(R.drawable.em_1f343_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F354:
                        icon = context.getResources().getDrawable(R.drawable.em_1f354_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F355:
                        icon = context.getResources().getDrawable(R.drawable.em_1f355_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F356:
                        icon = context.getResources().getDrawable(R.drawable.em_1f356_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F357:
                        icon = context.getResources().getDrawable(R.drawable.em_1f357_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F35F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f35f_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F368:
                        icon = context.getResources().getDrawable(R.drawable.em_1f368_copy);
                        // Same emoji bounds as the neighbouring cases but with no right inset, so
                        // this icon reaches the key's right edge even when rotated.
                        icon.setBounds(key.x+emojiIconLeft, key.y + cleftIconTop-emojiIconLift, key.x+key.width, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F36B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f36b_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y + cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F377:
                        icon = context.getResources().getDrawable(R.drawable.em_1f377_copy);
                        // Takes the flower-style full width and top, but uses the general bottom
                        // offset crightIconBottom instead of cflowerIconBottom.
                        icon.setBounds(key.x, key.y+cflowerTopMargin-emojiIconLift, key.x+key.width, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F37A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f37a_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y + cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F380:
                        icon = context.getResources().getDrawable(R.drawable.em_1f380_copy);
                        icon.setBounds(key.x, key.y+cflowerTopMargin-emojiIconLift, key.x+key.width, key.y+key.height+cflowerIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F381:
                        icon = context.getResources().getDrawable(R.drawable.em_1f381_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y + cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F382:
                        icon = context.getResources().getDrawable(R.drawable.em1_1f382_copy);
                        // The left inset is a fixed _1sdp in both orientations instead of
                        // emojiIconLeft, and there is no right inset. The 0x1F525 case uses the
                        // same bounds.
                        icon.setBounds(key.x+(int)getResources().getDimension(R.dimen._1sdp), key.y + cleftIconTop-emojiIconLift, key.x+key.width, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F384:
                        icon = context.getResources().getDrawable(R.drawable.em_1f384_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F385:
                        icon = context.getResources().getDrawable(R.drawable.em_1f385_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F386:
                        icon = context.getResources().getDrawable(R.drawable.em_1f386_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F387:
                        icon = context.getResources().getDrawable(R.drawable.em_1f387_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F388:
                        icon = context.getResources().getDrawable(R.drawable.em_1f388_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F389:
                        icon = context.getResources().getDrawable(R.drawable.em_1f389_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F38A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f38a_copy);
                        icon.setBounds(key.x, key.y+cflowerTopMargin-emojiIconLift, key.x+key.width, key.y+key.height+cflowerIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F446:
                        icon = context.getResources().getDrawable(R.drawable.em_1f446_copy);
                        // Both horizontal edges move left by handIconShift, which is _1sdp upright
                        // and zero when rotated. For example, left 6 and right 96 become 4 and 94
                        // with a 2px shift, so the icon keeps its width.
                        icon.setBounds(key.x+chandIconLeft-handIconShift, key.y+cleftIconTop, key.x+key.width-handIconRight-handIconShift, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F447:
                        icon = context.getResources().getDrawable(R.drawable.em_1f447_copy);
                        // Like the enter key, this and the other pointing-hand cases use the base
                        // rectangle with no shift.
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F448:
                        icon = context.getResources().getDrawable(R.drawable.em_1f448_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F449:
                        icon = context.getResources().getDrawable(R.drawable.em_1f449_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44d_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44E:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44e_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F44F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f44f_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F450:
                        icon = context.getResources().getDrawable(R.drawable.em_1f450_copy);
                        // Only the top edge moves down by handIconShift here, so upright this icon
                        // is that much shorter than its neighbours.
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop+handIconShift, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F600:
                        icon = context.getResources().getDrawable(R.drawable.em_1f600_copy);
                        // The face cases from here to 0x1F64D all use the base rectangle, except
                        // 0x1F627 and 0x1F63D, which use a centred inset.
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F601:
                        icon = context.getResources().getDrawable(R.drawable.em_1f601_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F602:
                        icon = context.getResources().getDrawable(R.drawable.em_1f602_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F603:
                        icon = context.getResources().getDrawable(R.drawable.em_1f603_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F604:
                        icon = context.getResources().getDrawable(R.drawable.em_1f604_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F605:
                        icon = context.getResources().getDrawable(R.drawable.em_1f605_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F606:
                        icon = context.getResources().getDrawable(R.drawable.em_1f606_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F607:
                        icon = context.getResources().getDrawable(R.drawable.em_1f607_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F608:
                        icon = context.getResources().getDrawable(R.drawable.em_1f608_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F609:
                        icon = context.getResources().getDrawable(R.drawable.em_1f609_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60d_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60E:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60e_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F60F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f60f_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F610:
                        icon = context.getResources().getDrawable(R.drawable.em_1f610_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F611:
                        icon = context.getResources().getDrawable(R.drawable.em_1f611_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F612:
                        icon = context.getResources().getDrawable(R.drawable.em_1f612_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F613:
                        icon = context.getResources().getDrawable(R.drawable.em_1f613_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F614:
                        icon = context.getResources().getDrawable(R.drawable.em_1f614_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F615:
                        icon = context.getResources().getDrawable(R.drawable.em_1f615_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F616:
                        icon = context.getResources().getDrawable(R.drawable.em_1f616_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F617:
                        icon = context.getResources().getDrawable(R.drawable.em_1f617_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F618:
                        icon = context.getResources().getDrawable(R.drawable.em_1f618_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F619:
                        icon = context.getResources().getDrawable(R.drawable.em_1f619_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61d_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61E:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61e_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F61F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f61f_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F620:
                        icon = context.getResources().getDrawable(R.drawable.em_1f620_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F621:
                        icon = context.getResources().getDrawable(R.drawable.em_1f621_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F622:
                        icon = context.getResources().getDrawable(R.drawable.em_1f622_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F623:
                        icon = context.getResources().getDrawable(R.drawable.em_1f623_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F624:
                        icon = context.getResources().getDrawable(R.drawable.em_1f624_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F625:
                        icon = context.getResources().getDrawable(R.drawable.em_1f625_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F626:
                        icon = context.getResources().getDrawable(R.drawable.em_1f626_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F627:
                        icon = context.getResources().getDrawable(R.drawable.em_1f627_copy);
                        // Uses a symmetric inset of cfaceIconInset on both sides (_3sdp upright,
                        // _9sdp rotated) instead of the unequal hand insets, so this icon stays
                        // centred on the key.
                        icon.setBounds(key.x+cfaceIconInset, key.y+cleftIconTop, key.x+key.width-cfaceIconInset, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F628:
                        icon = context.getResources().getDrawable(R.drawable.em_1f628_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F629:
                        icon = context.getResources().getDrawable(R.drawable.em_1f629_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62d_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62E:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62e_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F62F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f62f_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F630:
                        icon = context.getResources().getDrawable(R.drawable.em_1f630_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F631:
                        icon = context.getResources().getDrawable(R.drawable.em_1f631_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F632:
                        icon = context.getResources().getDrawable(R.drawable.em_1f632_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F633:
                        icon = context.getResources().getDrawable(R.drawable.em_1f633_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F634:
                        icon = context.getResources().getDrawable(R.drawable.em_1f634_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F635:
                        icon = context.getResources().getDrawable(R.drawable.em_1f635_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F636:
                        icon = context.getResources().getDrawable(R.drawable.em_1f636_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F637:
                        icon = context.getResources().getDrawable(R.drawable.em_1f637_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F638:
                        icon = context.getResources().getDrawable(R.drawable.em_1f638_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F639:
                        icon = context.getResources().getDrawable(R.drawable.em_1f639_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63d_copy);
                        // Same centred bounds as 0x1F627.
                        icon.setBounds(key.x+cfaceIconInset, key.y+cleftIconTop, key.x+key.width-cfaceIconInset, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63E:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63e_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F63F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f63f_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F640:
                        icon = context.getResources().getDrawable(R.drawable.em_1f640_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F645:
                        icon = context.getResources().getDrawable(R.drawable.em_1f645_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F646:
                        icon = context.getResources().getDrawable(R.drawable.em_1f646_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F647:
                        icon = context.getResources().getDrawable(R.drawable.em_1f647_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F648:
                        icon = context.getResources().getDrawable(R.drawable.em_1f648_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F649:
                        icon = context.getResources().getDrawable(R.drawable.em_1f649_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F64A:
                        icon = context.getResources().getDrawable(R.drawable.em_1f64a_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F64B:
                        icon = context.getResources().getDrawable(R.drawable.em_1f64b_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F64C:
                        icon = context.getResources().getDrawable(R.drawable.em_1f64c_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F64D:
                        icon = context.getResources().getDrawable(R.drawable.em_1f64d_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F514:
                        // Uses the emoji insets and lift, like 0x1F320, rather than the base
                        // rectangle.
                        icon = context.getResources().getDrawable(R.drawable.em_0669_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F525:
                        icon = context.getResources().getDrawable(R.drawable.em1_1f525_copy);
                        // Same fixed _1sdp left inset and flush right edge as 0x1F382.
                        icon.setBounds(key.x+(int)getResources().getDimension(R.dimen._1sdp), key.y + cleftIconTop-emojiIconLift, key.x+key.width, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F98C:
                        icon = context.getResources().getDrawable(R.drawable.em_deer_1f98c_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x270A:
                        icon = context.getResources().getDrawable(R.drawable.em_270a_copy);
                        // 0x270A, 0x23F0, 0x23F3, 0x2600 and 0x2601 all use the base rectangle,
                        // while 0x26C4 among them uses the emoji insets and lift.
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x23F0:
                        icon = context.getResources().getDrawable(R.drawable.em_23f0_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x23F3:
                        icon = context.getResources().getDrawable(R.drawable.em_23f3_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x26C4:
                        icon = context.getResources().getDrawable(R.drawable.em_26c4_copy);
                        icon.setBounds(key.x+emojiIconLeft, key.y+ cleftIconTop-emojiIconLift, key.x+key.width-emojiIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x2600:
                        icon = context.getResources().getDrawable(R.drawable.em_2600_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x2601:
                        icon = context.getResources().getDrawable(R.drawable.em_2601_copy);
                        icon.setBounds(key.x+chandIconLeft, key.y+cleftIconTop, key.x+key.width-handIconRight, key.y+key.height+crightIconBottom);
                        icon.draw(canvas);
                        break;

                    case 0x1F31F:
                        icon = context.getResources().getDrawable(R.drawable.em_1f31f_copy);
                        // Uses the same flower-style full-width bounds as 0x1F341, 0x1F380 and
                        // 0x1F38A.
                        icon.setBounds(key.x, key.y+cflowerTopMargin-emojiIconLift, key.x+key.width, key.y+key.height+cflowerIconBottom);
                        icon.draw(canvas);
                        break;
                }

                // Keys without a label are skipped. Matching below is exact and case-sensitive, so
                // only these lowercase labels draw a corner character.
                if( key.label != null) {
                    // secondary character in the key corner, the same one a long press sends
                    switch (key.label.toString()) {
                        case "q":
                            // With the paint centred, x is the character's centre, _9sdp left of
                            // the key's right edge, and y is its baseline, labelIconY below the
                            // key top. For example, key x 0, width 100, _9sdp 18 and labelIconY 50
                            // centre the '1' at 82 with its baseline at 50.
                            canvas.drawText("1", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "w":
                            canvas.drawText("2", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "e":
                            canvas.drawText("3", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "r":
                            canvas.drawText("4", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "t":
                            canvas.drawText("5", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "y":
                            canvas.drawText("6", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "u":
                            canvas.drawText("7", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "i":
                            canvas.drawText("8", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "o":
                            canvas.drawText("9", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;

                        case "p":
                            canvas.drawText("0", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "a":
                            // Keep these characters in step with the KEYCODE_<letter> constants.
                            // Changing '@' here without changing KEYCODE_a (64) would show one
                            // symbol and send another.
                            canvas.drawText("@", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;

                        case "s":
                            canvas.drawText("#", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "d":
                            canvas.drawText("$", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "f":
                            canvas.drawText("&", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "g":
                            canvas.drawText("*", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "h":
                            canvas.drawText("-", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "j":
                            canvas.drawText("+", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "k":
                            canvas.drawText("(", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "l":
                            canvas.drawText(")", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "z":
                            canvas.drawText("!", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "x":
                            canvas.drawText("\"", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "c":
                            canvas.drawText("'", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "v":
                            canvas.drawText(":", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "b":
                            canvas.drawText(";", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "n":
                            canvas.drawText("/", key.x + (key.width - (int) getResources().getDimension(R.dimen._9sdp)), key.y + labelIconY, keyPaint);
                            break;
                        case "m":
                            // Only m uses _8sdp, so its '?' sits one sdp nearer the key's right
                            // edge than the other letters' corner characters.
                            canvas.drawText("?", key.x + (key.width - (int) getResources().getDimension(R.dimen._8sdp)), key.y + labelIconY, keyPaint);
                            break;
                    }
                }
            }
        }
    }
}
