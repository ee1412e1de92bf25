/*
 * Turns the error-book data into a RecyclerView list with exactly one header row at position 0,
 * one content row per book, and one footer row at the end. Content row p shows bookList.get(p -
 * 1), so every position lookup subtracts the header count. The header shows totals from an
 * ErrorMainBean kept in the adapter. setErrorMainData replaces that bean and refreshes only row 0.
 * The book list is the owning activity's own list object, so the activity changes it in place and
 * then calls notifyDataSetChanged. Taps on the header or on a row open AllWrongActivity, or start
 * today's exercise through ExerciseActivity.
 */
package cn.drarovik.ccstudentsclient.business.exercise;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarovik.ccstudentsclient.R;
import cn.drarovik.ccstudentsclient.business.bean.ErrorBookBean;
import cn.drarovik.ccstudentsclient.business.bean.ErrorMainBean;
import cn.drarovik.ccstudentsclient.business.bean.Zaizuobean;
import cn.drarovik.ccstudentsclient.business.homework.ExerciseActivity;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * @desc: 带头部View和底部View的 RecyclerView 适配器
 */

public class HeaderRVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder, so these
     * three values must stay distinct.
     */
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;
    /**
     * Used as the inflater source, the Glide context and the launcher for every activity these
     * rows open.
     */
    private NewExerciseWrongMainActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Both counts stay at 1 here, so the list always has a header and a footer even when there are
     * no books.
     */
    private int mHeaderCount = 1;//头部View个数
    private int mBottomCount = 1;//底部View个数
    /**
     * getContentItemCount dereferences this, so it must be non-null before the RecyclerView first
     * asks for the item count.
     */
    List<ErrorBookBean.BookListBean> bookList;
    /**
     * Starts as an empty bean so the header can bind before the first response without
     * dereferencing null.
     */
    private ErrorMainBean errorMainBean = new ErrorMainBean();

    public int getContentItemCount() {
        return bookList.size();
    }

    /**
     * With one header, only position 0 qualifies.
     */
    public boolean isHeaderView(int position) {
        return mHeaderCount != 0 && position < mHeaderCount;
    }

    /**
     * With 3 books, rows 0 to 3 are header and content, and position 4 (1 + 3) is the footer.
     */
    public boolean isBottomView(int position) {
        return mBottomCount != 0 && position >= (mHeaderCount + getContentItemCount());
    }

    public HeaderRVAdapter(NewExerciseWrongMainActivity context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public HeaderRVAdapter(NewExerciseWrongMainActivity context, List<ErrorBookBean.BookListBean> bookList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.bookList = bookList;
    }

    /**
     * Redraws the header (position 0) with the new totals.
     */
    public void setErrorMainData(ErrorMainBean errorMainBean) {
        this.errorMainBean = errorMainBean;
        notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Repeats the isHeaderView and isBottomView tests inline. With an empty list, position 0
        // is the header and position 1 is the footer.
        int contentItemCount = getContentItemCount();

        if (mHeaderCount != 0 && position < mHeaderCount) {
            //头部View
            return ITEM_TYPE_HEADER;
        } else if (mBottomCount != 0 && position >= (mHeaderCount + contentItemCount)) {
            //底部View
            return ITEM_TYPE_BOTTOM;
        } else {
            //内容View
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.rv_header, parent, false));
        } else if (viewType == ITEM_TYPE_CONTENT) {
            return new ContentViewHolder(mLayoutInflater.inflate(R.layout.item_book_exercise_wrong, parent, false));
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return new BottomViewHolder(mLayoutInflater.inflate(R.layout.rv_footer, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, which follows from the view type chosen in
        // onCreateViewHolder.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder= (HeaderViewHolder) holder;
            headerViewHolder.tv02.setText(String.valueOf(errorMainBean.getTotalErrorCount()));//错题总量
            headerViewHolder.tv03.setText("本周"+errorMainBean.getAddErrorCount());//本周新增
            // INVISIBLE hides the weekly count but keeps its space in the layout.
            headerViewHolder.tv03.setVisibility(View.INVISIBLE);
            headerViewHolder.tv04.setText("今日错题"+errorMainBean.getTodayErrorCount()+"题");//今日错题
            // When today's count is 0, this branch clears the click listener on iv.
            if(errorMainBean.getTodayErrorCount()==0){
                headerViewHolder.iv.setImageResource(R.drawable.rv_header_img031);
                headerViewHolder.iv.setOnClickListener(null);
            }else {
                headerViewHolder.iv.setImageResource(R.drawable.rv_header_img03);
                headerViewHolder.iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The date is taken when the image is tapped, not when the row is bound,
                        // and the same yyyy-MM-dd string is used as both the start and the end of
                        // the range.
                        Calendar calendar = Calendar.getInstance();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        String date = sdf.format(calendar.getTime());
                        ExerciseActivity.Companion.startActionWithZaizuo(mContext, "", "6", 0, "", true, new Zaizuobean("-1", date, date, "0", "t", "", "", 50, 1, 1));
                    }
                });
            }

            // Set again on every bind. This launch sends the whole list wrapped in a new
            // ErrorBookBean under "errorBookInfo", whereas a content row sends a single book under
            // "ebb".
            headerViewHolder.all_wrong.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,AllWrongActivity.class);
                    intent.putExtra("errorBookInfo",new ErrorBookBean(bookList));
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof ContentViewHolder) {
            ContentViewHolder contentViewHolder= (ContentViewHolder) holder;
            // position - 1 removes the header offset, so position 1 shows book 0.
            contentViewHolder.text_item_book_name.setText(bookList.get(position-1).getBookName());
            contentViewHolder.text_item_error_count.setText("共收录"
                    +bookList.get(position-1).getErrorCount()+"个错题");
            contentViewHolder.text_item_book_name.setText(bookList.get(position-1).getBookName());
            // The cast needs the layout's imgv_item_error_book_pic view to be a RoundedImageView,
            // otherwise it throws ClassCastException.
            RoundedImageView pic =
                    (RoundedImageView) contentViewHolder.imgv_item_error_book_pic;
            Glide.with(mContext).load(bookList.get(position-1).getImg()).into(pic);
            // The listener keeps the position it was bound with and reads bookList at tap time.
            contentViewHolder.rlayout_item_error_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(mContext,AllWrongActivity.class);
                    intent.putExtra("ebb",bookList.get(position-1));
                    mContext.startActivity(intent);
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            // 底部View无需绑定数据
        }
    }

    @Override
    public int getItemCount() {
        // Header + books + footer, so 0 books gives 2 rows and 3 books gives 5.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    /**
     * Looks up its views once per inflated header so that later binds reuse them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView tv02,tv03,tv04,all_wrong;
        private ImageView iv;
        public HeaderViewHolder(View view) {
            super(view);
            tv02=view.findViewById(R.id.tv02);
            tv03=view.findViewById(R.id.tv03);
            tv04=view.findViewById(R.id.tv04);
            all_wrong=view.findViewById(R.id.all_wrong);
            iv=view.findViewById(R.id.iv);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView text_item_book_name;
        private TextView text_item_error_count;
        private ImageView imgv_item_error_book_pic;
        private RelativeLayout rlayout_item_error_book;
        public ContentViewHolder(View view) {
            super(view);
            text_item_book_name = (TextView) view.findViewById(R.id.text_item_book_name);
            text_item_error_count = (TextView) view.findViewById(R.id.text_item_error_count);
            imgv_item_error_book_pic= (ImageView) view.findViewById(R.id.imgv_item_error_book_pic);
            rlayout_item_error_book= (RelativeLayout) view.findViewById(R.id.rlayout_item_error_book);

        }
    }

    public static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View view) {
            super(view);
        }
    }
}
