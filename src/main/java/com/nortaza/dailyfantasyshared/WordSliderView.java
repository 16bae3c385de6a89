/*
 * A horizontal word picker that draws the selected word centred in a larger paint, with the words
 * after it to its right and the words before it to its left in a smaller paint, all shifted by a
 * shared pixel offset, mScrollDistance. Touches go to a gesture detector. Drags add to the offset,
 * and once it passes half the selected word's width the selection steps one word and the offset
 * returns to zero. A fling drives a Scroller through a ValueAnimator that feeds the same drag
 * path. Taps step the selection, and an ObjectAnimator eases the offset back to zero when a
 * gesture ends. Every index change is sent to an optional listener.
 */
package com.nortaza.dailyfantasyshared;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import androidx.core.view.GestureDetectorCompat;

import com.nortaza.dailyfantasyshared.helpers.UtilityHelper;

public class WordSliderView extends View implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
    private int mTextColor = 0xff000000;
    private int mTextColorSecondary = 0xff000000;
    /**
     * Filled over the whole view at the start of each draw; init replaces it with the background
     * colour when the background is a ColorDrawable.
     */
    private int mBackColor = 0xFF08F900;
    private boolean mBoldMainText = false; // this will make the main/center line text bold

    private Paint mTextPaintMain;
    private Paint mTextPaintSmall;
    /**
     * Starting sizes for the two text paints; they stay in use until adjustTextSize finds a
     * positive height to scale from.
     */
    private float mTextHeight = 24;
    private float mTextHeightSmall = 40;
    /**
     * Minimum measured height in px; the attribute constructor converts the styled value from dp,
     * while the plain constructor keeps 50 as is.
     */
    private int mMaxHeight = 50;
    private String[] mWordList = null;
    private int mSelectedIndex = 0;
    /**
     * Horizontal offset of all words in px; onDraw negates it, so a positive value moves the words
     * left. It returns to zero whenever the selection steps, and is animated back to zero after a
     * gesture.
     */
    private int mScrollDistance = 0;
    private boolean mRemoveWordAllowed = false;
    private String mTitleText = "Active Words (6/8)";
    private Paint mTitlePaint = null;
    private boolean mPaintTitle = false;
    private int mTextPaddingWidth = 10;
    private ObjectAnimator mAutoCenterAnimator;
    private ValueAnimator mScrollAnimator;
    private GestureDetectorCompat mDetector;
    private Scroller mScroller;
    /**
     * Scroller x at the previous animation frame, so each frame passes on only the movement since
     * the frame before.
     */
    private float mLastAnimValue = 0;
    /**
     * True while a fling animation runs; onScrollFinished returns early while it is set, so
     * lifting the finger at the end of a fling does not recentre in the middle of the fling.
     */
    private boolean mFlinging = false;
    /**
     * Offset at which the selection steps; onIndexChangedEvent sets it to half the selected word's
     * width in the main paint.
     */
    private int fScrollDistance = 55;

    public WordSliderView(Context context)
    {
        super(context);
        setWillNotDraw(false); // Set this to false to make sure onDraw is called on a View
        init();
    }

    public WordSliderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setWillNotDraw(false); // Set this to false to make sure onDraw is called on a View

        // The attributes are read before init runs, so the paints pick up the styled colours and
        // the bold flag; recycle sits in finally so the TypedArray is released even if a read
        // throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.WordSelectionView,
                0, 0
        );

        try
        {
            mTextColor = a.getColor(R.styleable.WordSelectionView_wordColor, 0xff000000);
            mTextColorSecondary = a.getColor(R.styleable.WordSelectionView_wordColorSecondary, 0xff000000);
            mBoldMainText = a.getBoolean(R.styleable.WordSelectionView_boldMainText, false);
            mMaxHeight = AppHelper.convertDpToPixel(a.getInt(R.styleable.WordSelectionView_maxHeight, 50), getContext());
        } finally
        {
            a.recycle();
        }

        init();
    }

    private WordSliderView() //disable default constructor
    {
        super(null);
        setWillNotDraw(false);
    }

    public void setRemoveWordAllowed(boolean allowRemove)
    {
        mRemoveWordAllowed = allowRemove;
    }

    /**
     * Returns null when there is no list or the index is out of range, which includes an empty
     * list with index 0.
     */
    public String getSelectedWord()
    {
        if (mWordList != null && mSelectedIndex >= 0 && mSelectedIndex < mWordList.length)
            return mWordList[mSelectedIndex];
        return null;
    }

    /**
     * Selects the first case-insensitive match. With no match or no list, the selection stays as
     * it was and the listener is not called.
     */
    public void setSelectedWord(String newWord)
    {
        if (mWordList != null)
        {
            for (int i = 0; i < mWordList.length; i++)
            {
                if (newWord.equalsIgnoreCase(mWordList[i]))
                {
                    mSelectedIndex = i;
                    invalidate();
                    onIndexChangedEvent(false);
                    return;
                }
            }
        }
    }

    /**
     * Finds the first case-insensitive match and falls back to index 0 when nothing matches or
     * either argument is null. For example, {"Cat","Dog"} with "dog" selects index 1.
     */
    public void setWordList(String[] newList, String newWord)
    {
        int newIndex = 0;
        if (newList != null && newWord != null)
            for (int i = 0; i < newList.length; i++)
            {
                if (newList[i].equalsIgnoreCase(newWord))
                {
                    newIndex = i;
                    break;
                }
            }

        setWordList(newList, newIndex);
    }

    /**
     * The index is clamped into range; for example, 7 on a 3-word list becomes 2 and -1 becomes 0.
     * A null or empty list resets it to 0.
     */
    public void setWordList(String[] newList, int selectedIndex)
    {
        mWordList = newList;
        if (mWordList != null && mWordList.length > 0)
        {
            if (selectedIndex < 0) selectedIndex = 0;
            if (selectedIndex > mWordList.length - 1) selectedIndex = mWordList.length - 1;
            mSelectedIndex = selectedIndex;
        } else
        {
            mSelectedIndex = 0; //reset index

        }
        UpdateTitleText();
        // The listener is told with fromScrolled false on every call, even when the index did not
        // change.
        onIndexChangedEvent(false);
        invalidate();
    }

    public void setPaintTitle(boolean newValue)
    {
        if (mPaintTitle != newValue)
        {
            mPaintTitle = newValue;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        // The detector runs before the ACTION_UP check. A fling on that same up sets mFlinging
        // first, so stopScrolling then leaves recentring to the fling animation.
        boolean rval = mDetector.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP) // we need to know when the scroller stops to we can min adjust the view
        {
            stopScrolling();
            rval = true;
        }
        return rval;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        adjustTextSize();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected int getSuggestedMinimumWidth()
    {
        return getWidth();
    }

    @Override
    protected int getSuggestedMinimumHeight()
    {
        return mMaxHeight;
    }

    /**
     * Each dimension is the larger of the spec size and the suggested minimum. Before the first
     * layout getWidth is 0, so the width comes from the spec; a height spec of 30 against
     * mMaxHeight 50 measures 50.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int desiredWidth = getSuggestedMinimumWidth();
        int desiredHeight = getSuggestedMinimumHeight();

        int widthSize;
        int heightSize;

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);

        widthSize = Math.max(desiredWidth, widthSize);
        heightSize = Math.max(desiredHeight, heightSize);
        setMeasuredDimension(widthSize, heightSize);
        adjustTextSize();
    }

    /**
     * Text sizes follow the view height. For example, a height of 100 gives a main size of 50 and
     * a small size of 40, with padding of 1.5 times the width of "A" in the small paint.
     */
    private void adjustTextSize()
    {
        int height = getHeight();
        // Before layout the height is 0, so the height from the layout params is tried. If that is
        // not a positive size, the sizes set in init stay.
        if (height == 0)
        {
            if (getLayoutParams() != null)
                height = getLayoutParams().height;
            if (height <= 0)
                return;
        }
        mTextHeight = height * 0.5f * 1.0f;
        mTextHeightSmall = height * 0.4f * 1.0f;
        mTextPaintMain.setTextSize(mTextHeight);
        mTextPaintSmall.setTextSize(mTextHeightSmall);
        mTextPaddingWidth = (int) (mTextPaintSmall.measureText("A") * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        int canvasHeight = getHeight();
        int canvasWidth = getWidth();
        if (canvasHeight == 0 || canvasWidth == 0)
            return; //no height or width, not sure what they are trying to draw
        // Ascent is negative, so subtracting half of (descent + ascent) lowers the baseline until
        // the glyph box sits centred on the vertical middle.
        float yPos = (canvasHeight / 2) - ((mTextPaintMain.descent() + mTextPaintMain.ascent()) / 2);
        int myScrollDistance = mScrollDistance;

        try
        {
            canvas.drawColor(mBackColor);
            // The negated offset is added to every x position, so a positive stored offset shifts
            // the row left.
            myScrollDistance = myScrollDistance * -1;
            if (mPaintTitle && mTitleText != null)
            {
                float xPos1 = (canvasWidth / 2) - (mTitlePaint.measureText(mTitleText) / 2);
                // The title uses a fixed baseline of 12 px with the 10 px title paint, whatever
                // the view height.
                canvas.drawText(mTitleText, xPos1, 12, mTitlePaint);
            }
            if (mWordList != null && mWordList.length > 0)
            {
                //draw selected
                float xPos = (canvasWidth / 2) - (mTextPaintMain.measureText(mWordList[mSelectedIndex]) / 2) + myScrollDistance;
                canvas.drawText(mWordList[mSelectedIndex], xPos, yPos, mTextPaintMain);

                yPos = (canvasHeight / 2) - ((mTextPaintSmall.descent() + mTextPaintSmall.ascent()) / 2);
                int curPos = mSelectedIndex + 1;
                // Words to the right start one padding past the selected word's right edge. The
                // do-while draws at least the first following word, then stops at the end of the
                // list or once xPos passes the right edge.
                xPos = xPos + mTextPaintMain.measureText(mWordList[mSelectedIndex]) + mTextPaddingWidth;
                if (curPos < mWordList.length)
                    do
                    {
                        //drawTo first word past selected
                        float tLen = mTextPaintSmall.measureText(mWordList[curPos]);
                        canvas.drawText(mWordList[curPos], xPos, yPos, mTextPaintSmall);
                        xPos += tLen + mTextPaddingWidth;
                        curPos += 1;
                    } while (curPos < mWordList.length && xPos <= canvasWidth);

                //draw words before index
                curPos = mSelectedIndex - 1;
                // Words to the left are placed from the selected word's left edge, each ending one
                // padding before the word drawn just before it.
                xPos = (canvasWidth / 2) - (mTextPaintMain.measureText(mWordList[mSelectedIndex]) / 2) + myScrollDistance;
                while (curPos >= 0)
                {
                    float tLen = mTextPaintSmall.measureText(mWordList[curPos]);
                    xPos -= tLen + mTextPaddingWidth;
                    // This return leaves onDraw entirely; every earlier word would lie further
                    // left and also be off screen.
                    if (xPos + tLen < 0)
                        return; //off screen, stop drawing
                    canvas.drawText(mWordList[curPos], xPos, yPos, mTextPaintSmall);
                    curPos -= 1;
                }
            }
        } catch (Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    private void init()
    {
        mTextPaintMain = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaintMain.setColor(mTextColor);
        mTextPaintMain.setTextSize(mTextHeight);
        if(mBoldMainText) {
            mTextPaintMain.setFakeBoldText(true);
        }

        mTextPaintSmall = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaintSmall.setColor(mTextColorSecondary);
        mTextPaintSmall.setTextSize(mTextHeightSmall);

        mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTitlePaint.setColor(0xFF0026FF);
        mTitlePaint.setTextSize(10);

        adjustTextSize();

        Drawable backColor = getBackground();
        if (backColor instanceof ColorDrawable)
            mBackColor = ((ColorDrawable) backColor).getColor();

        // On older platforms no animators are created, so onFling does nothing and
        // onScrollFinished sets the offset to zero at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // The third argument turns on flywheel behaviour, so a new fling in the same direction
            // adds to the remaining speed.
            mScroller = new Scroller(getContext(), null, true);
            // The Property below passes the animated value to setMScrollDistance and reads it
            // through getMScrollDistance for the recentring animation.
            mAutoCenterAnimator = ObjectAnimator.ofInt(this, new Property<WordSliderView, Integer>(Integer.class, "mScrollDistance")
            {
                @Override
                public Integer get(WordSliderView view)
                {
                    return view.getMScrollDistance();
                }

                @Override
                public void set(WordSliderView view, Integer value)
                {
                    view.setMScrollDistance(value);
                }
            }, 0);
            // The 0 to 1 value is ignored; the animator serves as a per-frame clock that lasts as
            // long as the scroller's fling.
            mScrollAnimator = ValueAnimator.ofFloat(0, 1);
            mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    // Each frame passes the change in scroller x to scrollDistanceX. For example,
                    // x going 120 then 150 gives a delta of 30 for the second frame.
                    if (!mScroller.isFinished())
                    {
                        mScroller.computeScrollOffset();
                        float curValue = mScroller.getCurrX();
                        float curSpeed = curValue - mLastAnimValue;
                        mLastAnimValue = curValue;
                        scrollDistanceX(curSpeed);
                    } else
                    {
                        mScrollAnimator.cancel();
                        mFlinging = false;
                        // mFlinging is cleared first so that onScrollFinished is not skipped and
                        // can animate the offset back to zero.
                        onScrollFinished();
                    }
                }
            });

        } else {
            mScroller = new Scroller(getContext());
        }
        mDetector = new GestureDetectorCompat(getContext(), this);
        mDetector.setIsLongpressEnabled(false);

        if (isInEditMode())
        {
            // The layout editor shows this sample list with the fourth word selected.
            String[] ss = new String[]{"Longer Word1", "Longer Word2", "Longer Word3", "Longer Word4", "Longer Word5", "Longer Word6", "Longer Word7"};
            setWordList(ss, 3);
        }
    }

    private void setLayerToSW(View v)
    {
        if (!v.isInEditMode())
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private void stopScrolling()
    {
        onScrollFinished();
    }

    // Custom Property used for the scroller object controlled by
    // ObjectAnimator
    private void setMScrollDistance(int distance)
    {
        mScrollDistance = distance;
        invalidate();
    }

    private int getMScrollDistance()
    {
        return mScrollDistance;
    }

    /**
     * Force-finishing the scroller stops any running fling. The offset is then animated from its
     * current value to 0 over 250 ms, so an offset of 30 eases back to centre.
     */
    private void onScrollFinished()
    {
        if (mFlinging)
            return;
        if (mScroller != null)
            mScroller.forceFinished(true);
        if (mAutoCenterAnimator != null)
        {
            mAutoCenterAnimator.setDuration(250);
            mAutoCenterAnimator.setIntValues(mScrollDistance, 0);
            mAutoCenterAnimator.start();
        } else
        {
            setMScrollDistance(0);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        int imgWidth = getWidth();
        if (imgWidth > 0)
        {
            int newIndex = mSelectedIndex;

            // Taps step by one word according to which half of the view was hit. For example, on a
            // 400 px wide view a tap at x 250 selects the next word.
            if (e.getX() > imgWidth / 2)
            {
                //slide frwd
                if (mWordList != null)
                {
                    newIndex += 1;
                    // Clamped to the last word, so a tap on the last word leaves the index
                    // unchanged and fires no event.
                    if (newIndex >= (mWordList.length-1))
                        newIndex = mWordList.length-1;
                }

            } else
            {
                //slide back
                newIndex -= 1;
                if (newIndex < 0)
                    newIndex = 0;
            }

            if (newIndex != mSelectedIndex)
            {
                mSelectedIndex = newIndex;
                onIndexChangedEvent(true);
                invalidate();
            }
        }
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e)
    {
        return false;
    }

    /**
     * Returning true makes onTouchEvent report the down as consumed, so the view keeps receiving
     * the move and up events. Clearing mFlinging lets the next up force-finish a running fling and
     * recentre.
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        mFlinging = false;
        return true;
    }

    /**
     * The divide by -4 flips the sign, so a leftward swipe gives a growing scroller x and steps
     * forward, just as dragging left does. For example, velocityX -2000 becomes 500, with x
     * bounded between -4000 and 4000.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        if (mScrollAnimator != null)
        {
            mFlinging = true;
            mLastAnimValue = 0;
            mScroller.fling(0, 0, (int) (velocityX / -4), 0, -4000, 4000, 0, 0);
            int duration = mScroller.getDuration();
            // The animator's length matches the scroller's computed duration, so the frame clock
            // runs for the whole fling.
            mScrollAnimator.setDuration(duration);
            mScrollAnimator.start();
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
    }

    /**
     * Rebuilds the list without the selected word and keeps the same index, so the word after it
     * becomes selected. For example, {"a","b","c"} at 1 gives {"a","c"} selecting "c"; at 2 it
     * gives {"a","b"}, and clamping selects "b".
     */
    private void removeActiveWord()
    {
        String[] newList = new String[mWordList.length - 1];
        int newCount = 0;
        for (int i = 0; i < mWordList.length; i++)
        {
            if (mSelectedIndex != i)
            {
                newList[newCount] = mWordList[i];
                newCount++;
            }
        }
        setWordList(newList, mSelectedIndex); // keep the selected index

    }

    /**
     * Adds the distance to the offset and steps the selection once the threshold is crossed. For
     * example, with a threshold of 60 and an offset of 50, a delta of 15 gives 65, so the next
     * word is selected and the offset resets to 0.
     */
    private void scrollDistanceX(float dist)
    {
        int startDistance = mScrollDistance;
        int returnVal = mScrollDistance;
        float distanceX = dist;
        int newIndex = mSelectedIndex;
        try
        {
            if (mWordList != null && mWordList.length > 0)
            {
                // Motion beyond either end of the list is zeroed, so the offset cannot build up
                // past the first or last word.
                if (mSelectedIndex == 0 && distanceX < 0) distanceX = 0; // prevent scrolling right
                if (mSelectedIndex == mWordList.length - 1 && distanceX > 0)
                    distanceX = 0; // prevent scroll left on last
                returnVal = (int) (returnVal + (distanceX));
                mScrollDistance = returnVal;
                if (returnVal >= fScrollDistance)
                {
                    newIndex = newIndex + 1;
                    if (newIndex >= (mWordList.length-1)) newIndex = mWordList.length-1;
                    // The amount past the threshold is dropped; each crossing moves only one word,
                    // however large the delta.
                    mScrollDistance = 0;
                } else if (returnVal <= (0 - fScrollDistance))
                {
                    newIndex = newIndex - 1;
                    if (newIndex < 0)
                        newIndex = 0;
                    mScrollDistance = 0;
                }
                if (newIndex != mSelectedIndex)
                {
                    mSelectedIndex = newIndex;
                    onIndexChangedEvent(true);
                }
                // Redraws only when the offset actually changed, which includes a reset to zero
                // after a step.
                if (startDistance != mScrollDistance) // scroll changed, redraw
                    invalidate();
            }
        } catch(Exception ex)
        {
            UtilityHelper.report(ex);
        }
    }

    /**
     * The detector's distanceX is the previous x minus the current x, so it is positive when the
     * finger moves left and steps toward later words.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        scrollDistanceX(distanceX);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return false;
    }

    /**
     * fromScrolled is true for taps, drags and flings, and false for changes made through
     * setWordList or setSelectedWord.
     */
    public interface WordSliderIndexChanged
    {
        void onWordIndexChanged(int newIndex, boolean fromScrolled);
    }

    private WordSliderIndexChanged indexChangedDelegate = null;

    private void UpdateTitleText()
    {
    }
    /**
     * The listener runs before the threshold is recomputed. When no word is selected, as with an
     * empty list, the threshold keeps its previous value. The recompute is skipped while the main
     * paint has not been created.
     */
    private void onIndexChangedEvent(boolean fromScroll)
    {
        if (indexChangedDelegate != null)
            indexChangedDelegate.onWordIndexChanged(mSelectedIndex, fromScroll);
        if (mTextPaintMain != null)
        {
            String tempVal = getSelectedWord();
            if(tempVal != null) {
                fScrollDistance = (int) ((mTextPaintMain.measureText(tempVal)) / 2);
            }
        }
    }

    public void setOnWordIndexChanged(WordSliderIndexChanged del)
    {
        indexChangedDelegate = del;
    }
}
