/*
 * Pull-to-refresh layout that installs its own PullRefreshHeader and registers with the parent
 * only a HandlerDispatcher built around this layout; handlers added later go into the headers list
 * instead. Its touch dispatch lets horizontal drags reach horizontally scrolling children: on a
 * move that is more horizontal than vertical, over such a child, while the PtrHandler allows a
 * refresh, the event goes to dispatchTouchEventSupper instead of the parent's dispatchTouchEvent.
 * The handler must be set through setPtrHandler, because this class keeps its own reference for
 * that check.
 */
package com.tormeren.duobao.widget.refresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.refresh.HandlerDispatcher;
import app.refresh.PullRefreshHeader;
import app.refresh.PullRefreshLayout;

import com.gewi.zcdzt.R;

import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

import java.util.ArrayList;
import java.util.List;

public class DratetiaPtrRefresh extends PullRefreshLayout {
  /**
   * Starts with the built-in header; addPtrUIHandler appends here rather than registering with the
   * parent.
   */
  public List<PtrUIHandler> headers = new ArrayList<>();
  public PullRefreshHeader headerView;
  public PtrHandler ptrHandler;
  /** Set by screens whose header sits on a dark background; they pass the white loading image. */
  public boolean whiteHeader;
  /**
   * Compared by identity: a child whose handle_horizontal_scroll tag is this object counts as
   * horizontally scrolling.
   */
  public static final Object scrollTag = new Object();
  /**
   * Position of the last down or undiverted move, used to compare horizontal and vertical travel.
   */
  public float lastX;
  public float lastY;

  public DratetiaPtrRefresh(Context context, AttributeSet attrs) {
    super(context, attrs);
    headerView = new PullRefreshHeader(context);
    this.setHeaderView(headerView);
    this.headers.add(headerView);
    super.addPtrUIHandler(new HandlerDispatcher(this));
  }

  @Override
  public void addPtrUIHandler(PtrUIHandler headerHandler) {
    this.headers.add(headerHandler);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // Masking with 255 drops the pointer index; 0, 1 and 2 are ACTION_DOWN, ACTION_UP and
    // ACTION_MOVE.
    switch (ev.getAction() & 255) {
      // Falls through into case 1 and breaks, so a down only records the start point.
      case 0:
        this.lastX = ev.getX();
        this.lastY = ev.getY();
      case 1:
      default:
        break;
      case 2:
        boolean refreshWorking = this.ptrHandler != null && this.ptrHandler.checkCanDoRefresh(this, getContentView(), this.getHeaderView());
        // E.g. a move from (100, 200) to (130, 210) gives 30 > 10, so over a horizontal scroller
        // it skips pull handling.
        if (refreshWorking && Math.abs(ev.getX() - this.lastX) > Math.abs(ev.getY() - this.lastY) && this.isHorizontalScrollAt(this, ev.getX(), ev.getY())) {
          return this.dispatchTouchEventSupper(ev);
        }

        // Not reached for a diverted move, so a diverted drag keeps measuring from its earlier
        // point.
        this.lastX = ev.getX();
        this.lastY = ev.getY();
    }

    return super.dispatchTouchEvent(ev);
  }

  /**
   * Depth-first search of view's children under (x, y), given in view's own coordinates; the first
   * match in child order wins.
   */
  public final boolean isHorizontalScrollAt(ViewGroup view, float x, float y) {
    int count = view.getChildCount();

    for (int i = 0; i < count; ++i) {
      View child = view.getChildAt(i);
      Rect rect = new Rect();
      child.getHitRect(rect);
      // getHitRect is in the parent's coordinates, the same space as x and y.
      if (rect.contains((int) x, (int) y)) {
        if (child.getTag(R.id.handle_horizontal_scroll) == scrollTag) {
          return true;
        }

        if (child instanceof HorizontalScrollView) {
          return true;
        }

        if (child instanceof RecyclerView) {
          RecyclerView.LayoutManager lm = ((RecyclerView) child).getLayoutManager();
          if (lm != null && lm.canScrollHorizontally()) {
            return true;
          }

          // Shifts the point into the child's space: a child at left 20 scrolled by 50 turns x 100
          // into 130.
          if (this.isHorizontalScrollAt((ViewGroup) child, x - rect.left + child.getScrollX(), y - rect.top + child.getScrollY())) {
            return true;
          }
        } else {
          if (child instanceof ViewPager) {
            return true;
          }

          if (child instanceof ViewGroup) {
            if (this.isHorizontalScrollAt((ViewGroup) child, x - rect.left + child.getScrollX(), y - rect.top + child.getScrollY())) {
              return true;
            }
          }
        }
      }
    }

    return false;
  }

  @Override
  public void setPtrHandler(PtrHandler handler) {
    // Kept here because dispatchTouchEvent calls checkCanDoRefresh on it.
    this.ptrHandler = handler;
    super.setPtrHandler(handler);
  }

  /**
   * Changes only the built-in header's image, not that of handlers added through addPtrUIHandler.
   */
  public void setHeaderImg(int res) {
    headerView.setRefreshImg(res);
  }

}
