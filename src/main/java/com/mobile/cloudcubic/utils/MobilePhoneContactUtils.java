/*
 * Adds contacts to the phone's contact store in one batch. For each JSON row it queues three
 * inserts: an empty raw contact, a display-name data row and a mobile-number data row. The whole
 * list is applied at the end through the content resolver.
 */
package com.mobile.cloudcubic.utils;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * 写入手机通讯录
 */
public class MobilePhoneContactUtils {

    /**
     * 批量添加联系人，rows 每项取 "name"（姓名）和 "mobile"（手机号）
     */
    public static void BatchAddContact(Context context, JSONArray rows) throws RemoteException, OperationApplicationException {
        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject obj = rows.getJSONObject(i);
            // Index in ops of this row's raw-contact insert. The two data inserts refer back to it
            // so they receive the new raw contact's id when the batch is applied. Example: the
            // second row's raw contact sits at index 3.
            int rawContactIndex = ops.size();
            // With a null account type and name, the contact is not tied to any sync account.
            ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                    .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, obj.getString("name"))
                    .build());
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactIndex)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, obj.getString("mobile"))
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());
        }
        // Nothing is written before this call. Errors reach the caller as RemoteException or
        // OperationApplicationException. An empty array applies an empty batch.
        context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
    }
}
