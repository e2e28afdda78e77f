/*
 * Draws animated like items: a LikeManager keeps the active items in drawList and recycled ones in
 * freeList, and draw advances each active item by 10 ms and paints every bitmap it returns.
 * LikeHandler keeps the animation going by invalidating the view and re-posting message 1001 every
 * 10 ms while drawList is non-empty. XML attributes set the manager's count and cache limits.
 * Detaching from the window moves all active items back to freeList and drops any queued 1001
 * messages.
 */
package com.tormeren.duobao.redbag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gewi.zcdzt.R;

import java.lang.ref.WeakReference;
import java.util.List;

import like.DefaultProvider;
import like.LikeDrawable;
import like.LikeItem;
import like.LikeManager;
import like.LikeProvider;
import like.LikeView;

public class SuperLikeLayout extends View implements LikeView {


    public boolean showFlag;
    public boolean loopFlag;

    public LikeManager likeManager;

    public LikeProvider provider;
    public LikeHandler handler;

    public SuperLikeLayout(@NonNull  Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs, 0);

        handler = new LikeHandler(this);

        //样式配置
        TypedArray ta = context.obtainStyledAttributes(attrs, com.tormeren.duobao.R.styleable.SuperLikeLayout, 0, 0);
        // Styleable values are read by index 0 to 3; the defaults are 4 visible items and a cache
        // of 12.
        int heartMaxCount = ta.getInteger(0, 4);
        int heartMaxCache = ta.getInteger(1, 12);
        showFlag = ta.getBoolean(2, true);
        loopFlag = ta.getBoolean(3, true);
        ta.recycle();

        // The constructor takes the cache size first, then the count.
        likeManager = new LikeManager(heartMaxCache, heartMaxCount);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // 如果当前无需绘制爱心就返回
        if (likeManager.drawList.size() <= 0) return;

        // 获取当前绘制队列中的所有爱心
        List<LikeItem> items = likeManager.drawList;
        // 逐个爱心进行绘制
        for (int i = items.size() - 1; i >= 0; i--) {
            LikeItem item = items.get(i);

            // 每个爱心内 n 个动画对象的绘制
            List<LikeDrawable> drawAbles = item.advance(10L);
            for (LikeDrawable heart : drawAbles) {
                canvas.drawBitmap(heart.getBitmap(), heart.getX(), heart.getY(), heart.getPaint());
            }
        }
    }

    public LikeProvider getProvider() {
        if (provider == null) {
            Context context = getContext();
            int[] pics = new int[]{R.drawable.super_like_default_icon};
            String[] numbers = new String[]{"鼓励!","加油!!","太棒了!!!"};
            // textSize starts at 0, so the check below always passes and the size always comes
            // from the slike_default_text_size dimension.
            float textSize = 0F;
            if (textSize < 24F) {
                textSize = context.getResources().getDimension(R.dimen.slike_default_text_size);
            }
            // Built lazily on first call and then cached; setProvider can replace it.
            provider = new DefaultProvider(context, 32, pics, null, null, numbers, textSize);
        }
        return provider;
    }

    /**
     * 对象销毁时清空队列
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (likeManager.drawList.size() <= 0) return;

        LikeManager manager = likeManager;
        int size = manager.drawList.size();
        // Walks backwards so each position read is still valid after the previous removal; each
        // item is reset after it moves to freeList so it can be handed out again.
        while (--size >= 0) {
            LikeItem item = manager.drawList.get(size);
            manager.drawList.remove(item);
            manager.freeList.add(item);
            item.reset();
        }

        // Drops any queued redraw so the handler does not keep invalidating a detached view.
        handler.removeMessages(1001);
    }


    public void setProvider(LikeProvider provider) {
        this.provider = provider;
    }

    public static final class LikeHandler extends Handler {

        /**
         * Weak reference so a queued message does not keep the view alive; handleMessage returns
         * once it has been cleared.
         */
        public WeakReference<SuperLikeLayout> viewRef;

        public LikeHandler(SuperLikeLayout view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1001) {
                if (viewRef == null || viewRef.get() == null) return;

                // 刷新界面
                viewRef.get().invalidate();

                // 如果当前的绘制队列里还有内容，则进行刷新
                if (viewRef.get().likeManager.drawList.size() > 0) {
                    // Re-posts itself every 10 ms until the draw queue is empty, which ends the
                    // loop.
                    sendEmptyMessageDelayed(1001, 10L);
                }
            }
        }
    }
}
