/*
 * A vertical LinearLayout that places a subclass-made view between a header text and a footer
 * text, and turns long vertical drags at the scroll ends into refresh callbacks.
 * onInterceptTouchEvent watches each gesture and, through checkForPull, claims it once it passes
 * the touch slop at an end the view cannot scroll beyond. onTouchEvent then measures the drag on
 * release and may call startRefresh. While mRefreshing is set, every touch is ignored; only
 * onRefreshComplete clears it and hides both texts.
 */
package com.quaretec.dulala.view.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaretec.dulala.R;
import com.quaretec.dulala.utils.Utils;

/**
 * Holds one refreshable view. A drag down of at least PULL_DISTANCE_DP while the view is at its top
 * starts a refresh from the start; a drag up while it is at its bottom starts one from the end, as
 * the mode allows. Children given in the layout file are moved into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;
    /**
     * These values say which end a claimed drag started from; checkForPull sets the direction
     * together with mIsBeingDragged.
     */
    private static final int PULL_NONE = 0;
    private static final int PULL_START = 1;
    private static final int PULL_END = 2;

    private T mRefreshableView;
    private TextView mHeaderText;
    private TextView mFooterText;
    /**
     * The number of children this class adds itself; onFinishInflate treats every child past this
     * count as content from the layout file.
     */
    private int mOwnChildCount;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mIsBeingDragged;
    private int mPullDirection = PULL_NONE;
    private float mInitialY;
    private int mTouchSlop;
    /**
     * PULL_DISTANCE_DP converted to pixels; the distance from the down point to the release must
     * reach this value.
     */
    private int mPullDistance;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullDistance = Utils.dip2px(context, PULL_DISTANCE_DP);

        LayoutInflater inflater = LayoutInflater.from(context);
        View headerLayout = inflater.inflate(R.layout.pull_to_refresh_base_header, this, false);
        mHeaderText = (TextView) headerLayout.findViewById(R.id.pull_to_refresh_header_text);
        View footerLayout = inflater.inflate(R.layout.pull_to_refresh_base_footer, this, false);
        mFooterText = (TextView) footerLayout.findViewById(R.id.pull_to_refresh_footer_text);

        mRefreshableView = createRefreshableView(context);
        // The header is added before the refreshable view so it sits above it. An override that
        // places it elsewhere changes mOwnChildCount.
        addHeaderLayout(mRefreshableView, headerLayout);
        // A height of 0 with weight 1 gives the refreshable view all the height the header and
        // footer leave free.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout);
        mOwnChildCount = getChildCount();
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * The header sits above the refreshable view; a list view takes it as its own header row.
     */
    protected void addHeaderLayout(T refreshableView, View headerLayout) {
        addView(headerLayout);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Always taking the child at mOwnChildCount moves the layout's children over in their
        // original order. The cast requires the refreshable view to be a ViewGroup whenever the
        // layout supplies children.
        while (getChildCount() > mOwnChildCount) {
            View child = getChildAt(mOwnChildCount);
            removeViewAt(mOwnChildCount);
            ((ViewGroup) mRefreshableView).addView(child);
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        // The two setters clear each other, so at most one kind of listener is set.
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setVisibility(View.GONE);
        mFooterText.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false while refreshing or disabled leaves every touch to the children.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pull distance is measured from this down point, not from where the drag was
                // claimed.
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkForPull(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this returns true, the framework sends a cancel to the child and the rest of the
        // gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                // Accepting the down event here keeps the gesture coming to this view when no
                // child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkForPull(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Example with mPullDistance 180 px: down at y 100 and release at 300 gives
                    // 200, which refreshes from the start; release at 250 gives 150, and nothing
                    // happens.
                    float distance = ev.getY() - mInitialY;
                    if (mPullDirection == PULL_START && distance >= mPullDistance) {
                        startRefresh(PULL_START);
                    } else if (mPullDirection == PULL_END && -distance >= mPullDistance) {
                        startRefresh(PULL_END);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                return true;
        }
        return false;
    }

    private void checkForPull(float y) {
        float dy = y - mInitialY;
        // canScrollVertically(-1) returning false means the view is at its top. Down pulls work in
        // both PULL_FROM_START and BOTH; up pulls work only in BOTH.
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mIsBeingDragged = true;
            mPullDirection = PULL_START;
        } else if (dy < -mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            mIsBeingDragged = true;
            mPullDirection = PULL_END;
        }
    }

    private void startRefresh(int direction) {
        // Set before the listener runs, so an onRefreshComplete call made inside the listener
        // still clears it.
        mRefreshing = true;
        if (direction == PULL_START) {
            mHeaderText.setVisibility(View.VISIBLE);
        } else {
            mFooterText.setVisibility(View.VISIBLE);
        }
        if (mOnRefreshListener != null) {
            // The single-method listener gets the same call for either end.
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (direction == PULL_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
