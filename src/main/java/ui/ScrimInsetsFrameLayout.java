/*
 * Keeps the latest system window insets and paints the configured foreground drawable into the
 * four inset strips around the content, after normal drawing. readAttributes reads the drawable
 * from the styled attributes. fitSystemWindows stores the insets, turns drawing on or off, asks
 * for a redraw and passes the insets to an optional listener. draw then uses the stored rect.
 * Attaching and detaching set and clear the drawable's callback, so the drawable can invalidate
 * this view only while it is attached.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ring.sltnm.R;

/**
 * Draws a scrim drawable over the system window insets on all four sides of the view.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

	private Drawable scrimDrawable;
	private Rect insetsRect;
	/**
	 * Reused for each strip on every draw, so no Rect is allocated per frame.
	 */
	private Rect bounds = new Rect();

	private InsetsCallback insetsCallback;

	public ScrimInsetsFrameLayout(Context context) {
		super(context);
		readAttributes(context, null, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs, defStyle);
	}

	private void readAttributes(final Context context, final AttributeSet attrs, final int defStyle) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ScrimInsetsView, defStyle, 0);
		if (array != null) {
			scrimDrawable = array.getDrawable(R.styleable.ScrimInsetsView_insetForeground);
			array.recycle();
			setWillNotDraw(true);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// A copy is kept, so later changes to the caller's Rect do not change the stored insets.
		insetsRect = new Rect(insets);
		// With no drawable the view skips drawing; with one, draw() runs and paints the strips.
		setWillNotDraw(scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);
		if (insetsCallback != null) {
			insetsCallback.onInsetsChanged(insets);
		}
		// Returning true reports the insets as consumed by this view.
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		int width = getWidth();
		int height = getHeight();
		if (insetsRect != null && scrimDrawable != null) {
			int state = canvas.save();
			// The canvas is in scrolled content coordinates, so shifting by the scroll offset
			// keeps the strips fixed on screen while content scrolls.
			canvas.translate(getScrollX(), getScrollY());

			bounds.set(0, 0, width, insetsRect.top);
			scrimDrawable.setBounds(bounds);
			scrimDrawable.draw(canvas);

			bounds.set(0, height - insetsRect.bottom, width, height);
			scrimDrawable.setBounds(bounds);
			scrimDrawable.draw(canvas);

			// The side strips run only between the top and bottom strips, so corners are painted
			// once: on a 1080x1920 view with top 75 and bottom 144 the left strip spans y 75 to
			// 1776.
			bounds.set(0, insetsRect.top, insetsRect.left, height - insetsRect.bottom);
			scrimDrawable.setBounds(bounds);
			scrimDrawable.draw(canvas);

			bounds.set(width - insetsRect.right, insetsRect.top, width, height - insetsRect.bottom);
			scrimDrawable.setBounds(bounds);
			scrimDrawable.draw(canvas);

			// Undoes the scroll translation before later drawing.
			canvas.restoreToCount(state);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (scrimDrawable != null) {
			scrimDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrimDrawable != null) {
			scrimDrawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback(InsetsCallback action) {
		this.insetsCallback = action;
	}

	public interface InsetsCallback {
		public void onInsetsChanged(Rect insets);
	}

}
