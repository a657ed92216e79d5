/*
 * Adds pull-down refresh and scroll-to-bottom load-more to a ListView. A measured pull-down view
 * starts collapsed through its top padding, and onTouchEvent grows it as the finger drags down
 * from the list's top, then moves it through PULL, RELEASE and REFRESHING. onScrollStateChanged
 * shows the footer and asks for more rows once the last data row is fully in view. The state,
 * loadingMore and pullDownVisible fields are shared by both paths and keep them from running at
 * once. The caller must call onRefreshFinish after either callback, or both paths stay blocked.
 */
package com.meltaria.health.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltaria.health.member.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-down refresh and load-more at the bottom.
 * It always has exactly one header row (the pull-down view plus any custom header views), so
 * adapter row i is list position i + 1. The footer row is empty until a load-more runs.
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * PULL shows the arrow, RELEASE flips it once the pull reaches the full header height, and
	 * REFRESHING swaps it for the progress bar until onRefreshFinish.
	 */
	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;

	private LinearLayout headerRoot;
	private LinearLayout pullDownView;
	private ImageView ivArrow;
	private ProgressBar pbRefresh;
	private TextView tvState;
	private TextView tvLastUpdateTime;
	private View footerContent;

	/**
	 * Natural height of the pull-down view. It is also the pull distance that switches PULL to
	 * RELEASE and the height held open while refreshing.
	 */
	private int pullDownHeight;
	/**
	 * Top padding from the layout; every padding change is computed from it, so the layout's own
	 * spacing is kept.
	 */
	private int pullDownPaddingTop;
	/**
	 * Pixels of the pull-down view now showing, from 0 up to 3 × pullDownHeight.
	 */
	private int pullDownVisible;
	/**
	 * -1 means no start point. DOWN sets it, MOVE re-anchors it while the list is not at its top,
	 * and UP or CANCEL clears it.
	 */
	private float downY = -1;
	private int state = STATE_PULL;
	/**
	 * True from a load-more trigger until onRefreshFinish; while set, pulls and further load-more
	 * triggers are ignored.
	 */
	private boolean loadingMore;
	/**
	 * Both features stay off until the setters enable them.
	 */
	private boolean enablePullDownRefresh;
	private boolean enableLoadingMore;
	private OnRefreshListener listener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		headerRoot = (LinearLayout) View.inflate(getContext(),
				R.layout.refresh_listview_header, null);
		pullDownView = (LinearLayout) headerRoot.findViewById(R.id.ll_pull_down_view);
		ivArrow = (ImageView) headerRoot.findViewById(R.id.iv_refresh_listview_arrow);
		pbRefresh = (ProgressBar) headerRoot.findViewById(R.id.pb_refresh_listview);
		tvState = (TextView) headerRoot.findViewById(R.id.tv_refresh_listview_state);
		tvLastUpdateTime = (TextView) headerRoot
				.findViewById(R.id.tv_refresh_listview_last_update_time);
		tvLastUpdateTime.setText(getContext().getString(R.string.p2refresh_refresh_lasttime,
				currentTime()));
		pullDownPaddingTop = pullDownView.getPaddingTop();
		// Specs of 0 are UNSPECIFIED, so this gives the view's natural height before any layout
		// has run.
		pullDownView.measure(0, 0);
		pullDownHeight = pullDownView.getMeasuredHeight();
		// Padding becomes paddingTop − height, which measures the view to zero height. For
		// example, height 120 and top padding 10 give padding −110; showing 60 px later gives −50.
		setPullDownVisible(0);
		// Not selectable, so taps on the header give no item click. Custom headers join this row,
		// so the header count stays at 1.
		addHeaderView(headerRoot, null, false);

		// The wrapper row stays in the list while only its content toggles between GONE and
		// VISIBLE. The footer count never changes, and the empty row takes no height.
		FrameLayout footerRow = new FrameLayout(getContext());
		footerContent = View.inflate(getContext(), R.layout.refresh_listview_footer, null);
		footerContent.setVisibility(View.GONE);
		footerRow.addView(footerContent);
		addFooterView(footerRow, null, false);
		setHeaderDividersEnabled(false);
		setFooterDividersEnabled(false);

		// Goes through super to register this view itself. A caller's own setOnScrollListener
		// would replace it and stop load-more.
		super.setOnScrollListener(this);
	}

	public void setEnablePullDownRefresh(boolean enable) {
		enablePullDownRefresh = enable;
	}

	public void setEnableLoadingMore(boolean enable) {
		enableLoadingMore = enable;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/**
	 * Puts the view inside the one header row, below the pull-down view.
	 */
	public void addCustomHeaderView(View view) {
		headerRoot.addView(view);
	}

	/**
	 * Closes the refreshing header or the loading footer, whichever is open.
	 */
	public void onRefreshFinish() {
		// Both branches can run in one call. Only a pull refresh updates the last-update time.
		if (state == STATE_REFRESHING) {
			tvLastUpdateTime.setText(getContext().getString(R.string.p2refresh_refresh_lasttime,
					currentTime()));
			setState(STATE_PULL);
			setPullDownVisible(0);
		}
		if (loadingMore) {
			loadingMore = false;
			footerContent.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Masked actions send secondary-pointer events to the default branch.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// While refreshing or loading, moves go straight to the ListView.
			if (!enablePullDownRefresh || state == STATE_REFRESHING || loadingMore) {
				break;
			}
			if (downY == -1 || !isAtTop()) {
				// The pull starts where the list reaches its top.
				downY = ev.getY();
				break;
			}
			// Halving adds resistance: a 200 px drag shows 100 px of header.
			int visible = (int) ((ev.getY() - downY) / 2);
			// The pullDownVisible check covers pushing back up. A negative distance clamps to 0
			// and closes the header, and the move is still consumed.
			if (visible > 0 || pullDownVisible > 0) {
				boolean starting = pullDownVisible == 0;
				setPullDownVisible(Math.max(visible, 0));
				// With a height of 120, 119 px stays PULL and 120 px switches to RELEASE. Because
				// setState ignores repeats, texts are not reset on every move.
				setState(pullDownVisible >= pullDownHeight ? STATE_RELEASE : STATE_PULL);
				if (starting) {
					// The list stops tracking this gesture, so no row gets clicked or scrolled.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
				}
				// Consumed, so the list does not scroll while the header is being pulled.
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			downY = -1;
			// CANCEL takes the same path as UP, so a gesture cancelled past the threshold still
			// starts a refresh.
			if (pullDownVisible > 0 && state != STATE_REFRESHING) {
				if (state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					// Snaps back to exactly one header height, even after a pull of up to three
					// times that.
					setPullDownVisible(pullDownHeight);
					if (listener != null) {
						listener.OnPullDownRefresh();
					}
				} else {
					setPullDownVisible(0);
				}
				// Consumed: the list already got its CANCEL when the pull began.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs when scrolling goes idle or a fling starts, never mid-drag. It needs load-more
		// enabled, nothing already running, a closed header and the last data row fully shown.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL || !enableLoadingMore || loadingMore
				|| state == STATE_REFRESHING || pullDownVisible > 0 || !isAtBottom()) {
			return;
		}
		loadingMore = true;
		footerContent.setVisibility(View.VISIBLE);
		// After the footer row has been laid out with its height, bring it into view (in touch mode,
		// where the scroll came from, setSelection reaches a row that is not selectable).
		post(new Runnable() {
			@Override
			public void run() {
				// onRefreshFinish may already have run before this posted step, so the footer is
				// only scrolled to while still loading.
				if (loadingMore) {
					// getCount() − 1 is the footer row's position.
					setSelection(getCount() - 1);
				}
			}
		});
		if (listener != null) {
			listener.onLoadingMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private boolean isAtTop() {
		// Position 0 is the header row, so the list is at its top only when that row is attached
		// and not pushed above the list padding.
		return getFirstVisiblePosition() == 0 && getChildCount() > 0
				&& getChildAt(0).getTop() >= getListPaddingTop();
	}

	/** True when the last data row is on screen in full. */
	private boolean isAtBottom() {
		// With one header and one footer, a count of 12 means 10 data rows, at positions 1 to 10.
		int dataRows = getCount() - getHeaderViewsCount() - getFooterViewsCount();
		if (dataRows <= 0 || getChildCount() == 0
				|| getLastVisiblePosition() < getCount() - 1 - getFooterViewsCount()) {
			return false;
		}
		// Converts a list position to a child index. With position 4 first on screen, position 10
		// is child 6.
		View lastRow = getChildAt(getCount() - 1 - getFooterViewsCount() - getFirstVisiblePosition());
		return lastRow != null && lastRow.getBottom() <= getHeight() - getListPaddingBottom();
	}

	private void setPullDownVisible(int visible) {
		// Caps the pull at three header heights, for example 360 px for a 120 px header.
		pullDownVisible = Math.min(visible, pullDownHeight * 3);
		pullDownView.setPadding(pullDownView.getPaddingLeft(),
				pullDownPaddingTop - pullDownHeight + pullDownVisible,
				pullDownView.getPaddingRight(), pullDownView.getPaddingBottom());
	}

	private void setState(int newState) {
		// The early return keeps the arrow rotation and texts from being rewritten on every move.
		if (state == newState) {
			return;
		}
		state = newState;
		switch (newState) {
		case STATE_PULL:
			ivArrow.setVisibility(View.VISIBLE);
			ivArrow.setRotation(0);
			pbRefresh.setVisibility(View.GONE);
			tvState.setText(R.string.p2refresh_pull_to_refresh);
			break;
		case STATE_RELEASE:
			// RELEASE is reached only from PULL, where the arrow is already visible and the bar
			// hidden.
			ivArrow.setRotation(180);
			tvState.setText(R.string.p2refresh_release_refresh);
			break;
		case STATE_REFRESHING:
			ivArrow.setVisibility(View.GONE);
			pbRefresh.setVisibility(View.VISIBLE);
			tvState.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			break;
		}
	}

	private static String currentTime() {
		// Month-day and hour:minute in the default locale, with a new formatter per call.
		return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(new Date());
	}
}
