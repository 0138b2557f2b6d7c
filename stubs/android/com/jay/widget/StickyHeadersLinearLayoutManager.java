// Stand-in for the sticky-headers library's layout manager, which no registry serves: it keeps the
// header of the first visible item drawn at the top of the list.
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager that, once attached, adds an item decoration drawing the current section's
 * header over the top (or start) edge. The header is only drawn: touches go to the rows beneath.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders>
        extends LinearLayoutManager {

    private final HeaderDecoration headerDecoration = new HeaderDecoration();

    public StickyHeadersLinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(headerDecoration);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(headerDecoration);
        headerDecoration.reset();
        super.onDetachedFromWindow(view, recycler);
    }

    private final class HeaderDecoration extends RecyclerView.ItemDecoration {
        private RecyclerView.Adapter<?> adapter;
        private RecyclerView.ViewHolder headerHolder;
        private int headerPosition = RecyclerView.NO_POSITION;

        // Any change to the data may move or rebind the header, so the bound holder is dropped.
        private final RecyclerView.AdapterDataObserver dataObserver =
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        clearHeader();
                    }

                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount) {
                        clearHeader();
                    }

                    @Override
                    public void onItemRangeInserted(int positionStart, int itemCount) {
                        clearHeader();
                    }

                    @Override
                    public void onItemRangeRemoved(int positionStart, int itemCount) {
                        clearHeader();
                    }

                    @Override
                    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                        clearHeader();
                    }
                };

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
            RecyclerView.Adapter<?> current = parent.getAdapter();
            if (current != adapter) {
                setAdapter(current);
            }
            if (adapter == null || !(adapter instanceof StickyHeaders) || parent.getChildCount() == 0) {
                return;
            }
            StickyHeaders stickyHeaders = (StickyHeaders) adapter;

            View firstChild = parent.getChildAt(0);
            int firstPosition = parent.getChildAdapterPosition(firstChild);
            if (firstPosition == RecyclerView.NO_POSITION) {
                return;
            }

            int position = firstPosition;
            while (position >= 0 && !stickyHeaders.isStickyHeader(position)) {
                position--;
            }
            if (position < 0) {
                return;
            }

            View header = bindHeader(parent, position);
            boolean vertical = getOrientation() == VERTICAL;
            int headerSize = vertical ? header.getHeight() : header.getWidth();

            // The next section's header pushes the pinned one out as it reaches it.
            int offset = 0;
            for (int i = 1; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int childPosition = parent.getChildAdapterPosition(child);
                if (childPosition == RecyclerView.NO_POSITION || !stickyHeaders.isStickyHeader(childPosition)) {
                    continue;
                }
                int childStart = vertical ? child.getTop() : child.getLeft();
                if (childStart < headerSize) {
                    offset = childStart - headerSize;
                }
                break;
            }

            int save = canvas.save();
            if (vertical) {
                canvas.translate(parent.getPaddingLeft(), parent.getPaddingTop() + offset);
            } else {
                canvas.translate(parent.getPaddingLeft() + offset, parent.getPaddingTop());
            }
            header.draw(canvas);
            canvas.restoreToCount(save);
        }

        @SuppressWarnings("unchecked")
        private View bindHeader(RecyclerView parent, int position) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> typedAdapter =
                    (RecyclerView.Adapter<RecyclerView.ViewHolder>) adapter;
            int viewType = typedAdapter.getItemViewType(position);
            if (headerHolder == null || headerHolder.getItemViewType() != viewType) {
                headerHolder = typedAdapter.createViewHolder(parent, viewType);
                headerPosition = RecyclerView.NO_POSITION;
            }
            View header = headerHolder.itemView;
            if (headerPosition != position || header.isLayoutRequested()) {
                if (headerPosition != position) {
                    typedAdapter.bindViewHolder(headerHolder, position);
                    headerPosition = position;
                }
                measureAndLayout(parent, header);
            }
            return header;
        }

        private void measureAndLayout(RecyclerView parent, View header) {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            boolean vertical = getOrientation() == VERTICAL;
            int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
            int widthSpec = vertical
                    ? ViewGroup.getChildMeasureSpec(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0, params.width)
                    : ViewGroup.getChildMeasureSpec(
                            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), 0, params.width);
            int heightSpec = vertical
                    ? ViewGroup.getChildMeasureSpec(
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED), 0, params.height)
                    : ViewGroup.getChildMeasureSpec(
                            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY), 0, params.height);
            header.measure(widthSpec, heightSpec);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        }

        private void setAdapter(RecyclerView.Adapter<?> newAdapter) {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter = newAdapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(dataObserver);
            }
            headerHolder = null;
            headerPosition = RecyclerView.NO_POSITION;
        }

        private void clearHeader() {
            headerPosition = RecyclerView.NO_POSITION;
        }

        void reset() {
            setAdapter(null);
        }
    }
}
