/*
 * RecyclerView adapter base that keeps its models in mDatas, finds and removes them by the id a
 * subclass returns from getItemId, tracks a page counter and wires item clicks. refreshAllData
 * replaces the list and sets the page to 1; showMoreData appends, reports the inserted range and
 * advances the page. addData, addDatas, updateData, deleteDataById and deleteData change the list
 * without notifying, so callers must notify afterwards. Each bind attaches listeners that compute
 * the data index at click time from the holder's layout position minus the header count.
 */
package com.brivivia.framework.base;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<M, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    //监听器
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    /**
     * 0 before any refresh; refreshAllData sets it to 1 and each non-empty showMoreData adds one.
     */
    protected int mPageIndex = 0;
    protected List<M> mDatas = new ArrayList<>();
    /**
     * Count of header rows laid out before the first model; only click handling subtracts it, and
     * getItemCount counts mDatas alone.
     */
    protected int mHeaderNum;

    public int getHeaderNum() {
        return mHeaderNum;
    }

    public void setHeaderNum(int headerNum) {
        mHeaderNum = headerNum;
    }

    //子类实现
    protected String getItemId(M m) {
        return null;
    }

    public List<M> getDatas() {
        return mDatas;
    }

    /**
     * 添加一组数据数据
     *
     * @param list
     */
    public void addDatas(List<M> list) {
        // Null or empty lists are ignored.
        if (list != null && list.size() > 0) {
            mDatas.addAll(list);
        }
    }


    /**
     * 添加单个数据
     *
     * @param data
     */
    public void addData(M data) {
        if (data != null) {
            mDatas.add(data);
        }
    }

    /**
     * 修改单个数据
     *
     * @param data
     */
    public void updateData(int pos, M data) {
        if (mDatas != null && mDatas.size() > 0) {
            // Positions outside 0..size-1 are ignored silently; a null model is accepted here,
            // unlike addData.
            if (pos > -1 && pos < mDatas.size()) {
                mDatas.set(pos, data);
            }
        }
    }

    public void deleteItemById(String id) {
        int dataIndex = deleteDataById(id);
        // Notifies only when an item was found and removed; -1 means no match.
        if (dataIndex >= 0) {
            notifyItemRemoved(dataIndex);
        }
    }


    /**
     * 根据id删除数据
     *
     * @param id 数据id
     */
    public int deleteDataById(String id) {
        if (mDatas != null && mDatas.size() > 0) {
            int size = mDatas.size();
            M m;
            for (int i = 0; i < size; i++) {
                m = mDatas.get(i);
                // TextUtils.equals is null-safe; the loop stops at the first match, so later items
                // with the same id stay.
                if (TextUtils.equals(getItemId(m), id)) {
                    // Returning right after removing keeps the loop from reading past the now
                    // shorter list.
                    mDatas.remove(m);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 根据id获取数据
     *
     * @param id 数据id
     * @return 返回数据
     */
    public M getDataById(String id) {
        int index = getIndexById(id);
        if (index >= 0) {
            // Returns null when no item has that id.
            return getDataAtIndex(index);
        }
        return null;
    }

    /**
     * 根据id获取数据索引位置
     */
    public int getIndexById(String id) {
        if (mDatas != null && mDatas.size() > 0) {
            int size = mDatas.size();
            M m;
            for (int i = 0; i < size; i++) {
                m = mDatas.get(i);
                if (TextUtils.equals(getItemId(m), id)) {
                    return i;
                }
            }
        }
        return -1;
    }


    public M getDataAtIndex(int index) {
        if (mDatas != null && index >= 0 && index < mDatas.size()) {
            return mDatas.get(index);
        }
        return null;
    }

    /**
     * @return 返回数据在列表中的索引位置
     */
    public int getDataIndex(M m) {
        int index = -1;
        if (m != null) {
            // indexOf compares with equals; a null model always gives -1.
            index = mDatas.indexOf(m);
        }
        return index;
    }


    /**
     * 删除单个数据
     *
     * @param data 删除的数据
     */
    public boolean deleteData(M data) {
        boolean delete = false;
        if (mDatas != null && data != null) {
            // Removes the first equal element only; false when nothing matched or data is null.
            delete = mDatas.remove(data);
        }
        return delete;
    }

    /**
     * 清空数据
     */
    public void clearDatas() {
        if (mDatas != null) {
            mDatas.clear();
        }
        // Notifies even when the list was already empty.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (mDatas != null) {
            return mDatas.size();
        }
        return 0;
    }

    /**
     * 返回页数
     *
     * @return
     */
    public int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 下一页页数
     *
     * @return
     */
    public int getNextPageIndex() {
        // For example, right after refreshAllData the page is 1, so this returns 2 for the next
        // request.
        return mPageIndex + 1;
    }


    /**
     * 刷新全部数据
     *
     * @param datas 刷新数据
     */
    public void refreshAllData(List<M> datas) {
        // The page becomes 1 even when datas is null or empty, leaving an empty list on page 1.
        clearDatas();
        addDatas(datas);
        notifyDataSetChanged();
        mPageIndex = 1;
    }

    /**
     * 显示更多数据
     *
     * @param datas 更多数据
     */
    public void showMoreData(List<M> datas) {
        if (datas != null && datas.size() > 0) {
            // Start is read before adding: with 10 items and 5 new ones the range is (10, 5), and
            // the page goes from 1 to 2.
            int startPos = getItemCount();
            addDatas(datas);
            notifyItemRangeInserted(startPos, datas.size());
            mPageIndex++;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Subclasses that override this must call super or bindItemClickListener, or their rows
        // will not respond to clicks.
        bindItemClickListener(holder, position);
    }

    /**
     * 绑定监听器
     *
     * @param holder
     * @param position
     */
    protected void bindItemClickListener(VH holder, int position) {
        // A new listener object is made on every bind; it holds the holder, not a fixed position.
        if (mClickListener != null) {
            ItemOnClickListener onClickListener = new ItemOnClickListener<M>(this, mClickListener, holder);
            holder.itemView.setOnClickListener(onClickListener);
        }
        if (mLongClickListener != null) {
            ItemOnLongClickListener onLongClickListener = new ItemOnLongClickListener<>(this, mLongClickListener, holder);
            holder.itemView.setOnLongClickListener(onLongClickListener);
        }
    }

    /**
     * 点击监听器接口
     *
     * @param <M> 视图对应数据模型
     */
    public interface OnItemClickListener<M> {

        void onItemClicked(int position, M model);
    }

    public interface OnItemLongClickListener<M> {

        boolean onItemLongClicked(int position, M model);
    }

    /**
     * Takes the raw listener type, so the model type is not checked at compile time.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    /**
     * 内部使用点击回调
     */
    protected static class ItemOnClickListener<M> implements View.OnClickListener {

        private OnItemClickListener<M> mListener;
        private RecyclerView.ViewHolder mHolder;
        private BaseRecyclerAdapter mBaseRecyclerAdapter;

        /**
         * @param listener 点击监听器
         * @param holder   点击视图的ViewHolder（点击时取其当前Position）
         */
        public ItemOnClickListener(BaseRecyclerAdapter baseRecyclerAdapter, OnItemClickListener<M> listener, RecyclerView.ViewHolder holder) {
            mBaseRecyclerAdapter = baseRecyclerAdapter;
            mListener = listener;
            mHolder = holder;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // Example: with one header row, layout position 4 gives data index 3; clicking the
                // header gives -1 and a null model.
                int position = mHolder.getLayoutPosition() - mBaseRecyclerAdapter.getHeaderNum();
                mListener.onItemClicked(position, (M) mBaseRecyclerAdapter.getDataAtIndex(position));
            }
        }
    }

    /**
     * 内部使用长按回调
     */
    protected static class ItemOnLongClickListener<M> implements View.OnLongClickListener {

        private OnItemLongClickListener<M> mListener;
        private RecyclerView.ViewHolder mHolder;
        private BaseRecyclerAdapter mBaseRecyclerAdapter;


        /**
         * @param listener 长按点击监听器
         * @param holder   点击视图的ViewHolder（点击时取其当前Position）
         */
        public ItemOnLongClickListener(BaseRecyclerAdapter baseRecyclerAdapter, OnItemLongClickListener<M> listener, RecyclerView.ViewHolder holder) {
            mBaseRecyclerAdapter = baseRecyclerAdapter;
            mListener = listener;
            mHolder = holder;
        }

        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) {
                int position = mHolder.getLayoutPosition() - mBaseRecyclerAdapter.getHeaderNum();
                // The listener's result tells the view whether the long press was consumed.
                return mListener.onItemLongClicked(position, (M) mBaseRecyclerAdapter.getDataAtIndex(position));
            }
            // Without a listener the long press is reported as not consumed.
            return false;
        }
    }

}
