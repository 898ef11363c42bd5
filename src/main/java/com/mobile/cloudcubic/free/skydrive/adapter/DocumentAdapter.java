/*
 * Binds a list of DocumentInfo records to list rows, drawing each entry as either a file row or a
 * folder row. getItemViewType picks the row kind from the record's isfolder flag. getView then
 * reuses a recycled view of that same kind by reading the holder stored in its tag, so each holder
 * class only ever sits on views of its own layout. The list passed to the constructor is kept by
 * reference, so changes to it show once the list view redraws.
 */
package com.mobile.cloudcubic.free.skydrive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.skydrive.bean.DocumentInfo;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;

import java.util.List;

/**
 * 文档列表
 */

public class DocumentAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * May be null; getCount then reports zero rows, so getView is never asked for a position.
     */
    private List<DocumentInfo> documentInfoList;

    public DocumentAdapter(Context context , List<DocumentInfo> documentInfoList){
        this.context = context;
        this.documentInfoList = documentInfoList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts are in use, matching the two values getItemViewType returns (0 for files, 1
        // for folders); the list view keeps a separate recycle pool for each type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only isfolder equal to 1 counts as a folder; any other value, such as 0 or 2, falls
        // through to the file layout.
        if (documentInfoList.get(position).isfolder == 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getCount() {
        return null == documentInfoList ? 0 : documentInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Because the type comes from getItemViewType, a non-null recycled view passed in here was
        // built for the same type, so the cast of its tag to that holder class holds.
        int type = getItemViewType(i);
        switch (type) {
            case 0:
                DocumentHolder documentHolder;
                if (view == null) {
                    // First use of this row kind: inflate it, look up the child views once, and
                    // keep them in the tag so later rebinds skip findViewById.
                    view = layoutInflater.inflate(R.layout.free_process_skydrive_document_check_item, null);
                    documentHolder = new DocumentHolder();
                    documentHolder.documentName = (TextView) view.findViewById(R.id.tv_document_name);
                    documentHolder.dateTv = (TextView) view.findViewById(R.id.tv_document_date);
                    documentHolder.timeTv = (TextView) view.findViewById(R.id.tv_document_time);
                    documentHolder.sizeTv = (TextView) view.findViewById(R.id.tv_document_size);
                    documentHolder.userNameTv = (TextView) view.findViewById(R.id.tv_document_user_name);
                    documentHolder.documentSignIv = (ImageView) view.findViewById(R.id.iv_document_style);
                    view.setTag(documentHolder);
                } else {
                    documentHolder = (DocumentHolder) view.getTag();
                }
                // The icon is chosen from the file path, with the unrecognized-file icon passed as
                // the fallback drawable.
                ImageFileIconUtils.mImageViewMainIcon(context, documentInfoList.get(i).filepath, documentHolder.documentSignIv, R.mipmap.icon_list_unrecognized_file);
                documentHolder.documentName.setText(documentInfoList.get(i).name);
                documentHolder.dateTv.setText( documentInfoList.get(i).createTime);
                documentHolder.timeTv.setText( "");
                documentHolder.sizeTv.setText( documentInfoList.get(i).filesize);
                documentHolder.userNameTv.setText(documentInfoList.get(i).personnelName);
                break;
            case 1:
                ExplainHolder folderHolder;
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.free_process_skydrive_folder_check_item, null);
                    folderHolder = new ExplainHolder();
                    folderHolder.folderNameTv = (TextView) view.findViewById(R.id.tv_folder_name);
                    folderHolder.folderStyleIv = (ImageView) view.findViewById(R.id.iv_folder_style);
                    view.setTag(folderHolder);
                } else {
                    folderHolder = (ExplainHolder) view.getTag();
                }
                // Folder rows show only the name; the other fields of the record are not drawn.
                folderHolder.folderNameTv.setText(documentInfoList.get(i).name);
                break;
        }
        return view;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 文档
     */
    private class DocumentHolder {
        /**
         * Child views of a file row, found once at inflation and reused on every rebind.
         */
        TextView documentName;
        ImageView documentSignIv;
        TextView dateTv;
        TextView timeTv;
        TextView sizeTv;
        TextView userNameTv;
    }

    /**
     * 文件夹
     */
    private class ExplainHolder {
        TextView folderNameTv;
        ImageView folderStyleIv;
    }
}
