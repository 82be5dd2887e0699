/*
 * Builds a title bar from a layout resource and inserts it ahead of the current Activity's
 * content. The nested Builder records per-view icons, texts, click listeners and visibilities in
 * four SparseArrays keyed by view id. create() passes them to the constructor, which inflates the
 * layout, applies the groups in a fixed order and then adds the view. Every lookup goes through
 * findViewById, so an id missing from the layout throws.
 */
package com.weldanix.kyserialportsslave.common.titlebar;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class NavigationBar {
    private View mNavigationView;

    public View getmNavigationView() {
        return mNavigationView;
    }

    public NavigationBar(Builder.NavigationParams params) {
        applyView(params);
    }

    /**
     * 构建View并塞入对应Viewgroup中
     */
    private void applyView(Builder.NavigationParams params) {
        //获取父容器（根布局）
        Window window = ((Activity) params.mContext).getWindow();
        ViewGroup parent = (ViewGroup) window.getDecorView();

        // The bar is added to the decor view's first child, ahead of that container's existing
        // children.
        ViewGroup grandParent = (ViewGroup) parent.getChildAt(0);

        //源view转化为实际view
        mNavigationView = LayoutInflater.from(params.mContext).inflate(params.layoutResId, grandParent, false);

        int iconSize = params.mIconArray.size();

        for (int i = 0; i < iconSize; i++) {
            setIcon(params.mIconArray.keyAt(i), params.mIconArray.valueAt(i));
        }

        int textSize = params.mTextArray.size();

        for (int i = 0; i < textSize; i++) {

            setText(params.mTextArray.keyAt(i), params.mTextArray.valueAt(i));

        }

        int clickSize = params.mClickArray.size();
        for (int i = 0; i < clickSize; i++) {
            setOnClickListener(params.mClickArray.keyAt(i), params.mClickArray.valueAt(i));
        }

        // Visibility runs last and overrides the VISIBLE set above: setText(id, "Back") plus
        // setVisible(id, View.GONE) leaves the view gone.
        int showSize = params.mShowArray.size();
        for (int i = 0; i < showSize; i++) {
            setVisible(params.mShowArray.keyAt(i), params.mShowArray.valueAt(i));
        }

        //添加到grandParent
        grandParent.addView(mNavigationView, 0);

    }


    /**
     * find View
     * 如果View为null就扔出异常，说明此View在此布局中不存在
     */
    public <T extends View> T findViewById(int viewId) {
        // The first lookup only checks that the view exists. The return is an unchecked cast, so a
        // wrong target type fails with ClassCastException at the caller.
        if (mNavigationView.findViewById(viewId) == null) {
            throw new IllegalArgumentException("TitleBar中无相关View对象!");
        }
        return mNavigationView.findViewById(viewId);
    }

    /**
     * 设置图标地址
     */
    protected void setIcon(int viewId, int resId) {
        ImageView imageView = findViewById(viewId);
        // A resId of 0 leaves the view, and its visibility, as the layout defines it.
        if (resId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(resId);
        }
    }

    /**
     * 设置文字
     */
    protected void setText(int viewId, String text) {
        TextView textView = findViewById(viewId);
        // Null or empty text is skipped the same way.
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }

    }

    /**
     * 点击事件设置
     */
    protected void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        // A click entry always shows the view, even with a null listener.
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(listener);
    }


    /**
     * 显示与隐藏
     */
    public void setVisible(int viewId, int isShow) {
        View view = findViewById(viewId);
        // isShow is passed straight through, so it must be View.VISIBLE, INVISIBLE or GONE.
        view.setVisibility(isShow);
    }


    public static class Builder {
        NavigationParams params;

        public static Builder getInstance(Context context, int layoutResId) {
            return new Builder(context, layoutResId);
        }

        public Builder(Context context, int layoutResId) {
            params = new NavigationParams(context, layoutResId);
        }

        /**
         * Each call inflates and adds a new view, so two calls insert two bars.
         */
        public NavigationBar create() {
            return new NavigationBar(params);
        }


        /**
         * 设置ICON
         */
        public Builder setIcon(int viewId, int resId) {
            // put replaces an earlier entry for the same id, so the last call per view wins;
            // applyView walks entries in ascending id order.
            params.mIconArray.put(viewId, resId);
            return this;
        }

        /**
         * 设置文本
         */
        public Builder setText(int viewId, String text) {
            params.mTextArray.put(viewId, text);
            return this;
        }

        /**
         * 设置点击
         */
        public Builder setOnClickListener(int viewId, View.OnClickListener listener) {
            params.mClickArray.put(viewId, listener);
            return this;
        }

        /**
         * 设置显示
         */
        public Builder setVisible(int viewId, int isShow) {
            params.mShowArray.put(viewId, isShow);
            return this;
        }

        /**
         * 全局参数
         */
        private static class NavigationParams {
            private Context mContext;
            private int layoutResId;

            public SparseArray<Integer> mIconArray = new SparseArray<>();
            public SparseArray<String> mTextArray = new SparseArray<>();
            public SparseArray<View.OnClickListener> mClickArray = new SparseArray<>();
            public SparseArray<Integer> mShowArray = new SparseArray<>();

            public NavigationParams(Context context, int layoutResId) {
                this.mContext = context;
                this.layoutResId = layoutResId;
            }
        }
    }

}
