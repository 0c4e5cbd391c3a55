/*
 * Lists attachments as image thumbnails in a RecyclerView hosted by LiveModeActivity. The rows are
 * backed by the caller's list of ClipboardPreviewModel items, which is stored as given, not
 * copied. Tapping a thumbnail asks the activity to preview that file path. The drop-down icon
 * opens a popup whose only visible action, delete, records the row in AppGlobals.cut_from and asks
 * the activity to delete the attachment by file id.
 */
package com.selnero.doctor.sixhundredninehundredfifteen.clipboard;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnero.doctor.sixhundredninehundredfifteen.AppGlobals;
import com.selnero.doctor.sixhundredninehundredfifteen.R;
import com.selnero.doctor.sixhundredninehundredfifteen.datamodels.ClipboardPreviewModel;
import com.selnero.doctor.sixhundredninehundredfifteen.utilities.Util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.ViewHolder> {

    private LayoutInflater layoutInflater;
    private List<ClipboardPreviewModel> data;
    private Context context;

    /**
     * The context must be a LiveModeActivity, because the click handlers cast it to call back into
     * the activity.
     */
    public AttachmentAdapter(Context context, List<ClipboardPreviewModel> data) {
        this.data = data;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

    }

    void showPopupWindow(View view, final int position) {
        PopupMenu popup = new PopupMenu(context, view);
        // Reflection reaches PopupMenu's private "mPopup" helper and calls setForceShowIcon(true)
        // so menu icons are drawn. If the field or method is absent, the exception is printed and
        // the menu opens without icons.
        try {
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        popup.getMenuInflater().inflate(R.menu.weight_menu, popup.getMenu());
        Menu menuOpts = popup.getMenu();
        MenuItem edit = menuOpts.findItem(R.id.edit);
        MenuItem delete = menuOpts.findItem(R.id.delete);
        // The shared menu also has an edit item; hiding it leaves delete as the only choice.
        edit.setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem item) {
                int id = item.getItemId();

                if (id == R.id.delete) {
                    // Set first, so cut_from already holds this row when delete_attachment runs.
                    AppGlobals.cut_from=position;
                    ((LiveModeActivity)context).delete_attachment(data.get(position).getFile_id());
                }
                return true;
            }
        });
        popup.show();

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.settings_weight_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The label is filled but never seen, since the ViewHolder sets it to GONE.
        holder.name.setText(""+data.get(position).getFile_id());

        // file_placeholder is passed as the fallback drawable for this path.
        Util.loadImage(holder.img,data.get(position).getFile_path(), R.drawable.file_placeholder);

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LiveModeActivity)context).setimgpreview(data.get(position).getFile_path());
            }
        });


        holder.drop_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the one captured when this row was bound.
                showPopupWindow(view,position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The adapter reads the caller's own list, so changes to it show only after the owner
        // notifies the adapter.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView drop_down,img;
        private CardView crd;

        public ViewHolder(View itemView) {
            super(itemView);
            name =  itemView.findViewById(R.id.name);
            drop_down = itemView.findViewById(R.id.drop_down);
            crd=itemView.findViewById(R.id.crd);
            img=itemView.findViewById(R.id.img);
            // Hidden on creation, so every row shows just the image and the drop-down icon.
            name.setVisibility(View.GONE);

        }
    }

}
