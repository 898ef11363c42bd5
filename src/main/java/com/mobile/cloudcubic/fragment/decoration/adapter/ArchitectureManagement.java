/*
 * Builds the four fixed entries of the architecture-management menu and appends them to a
 * caller-supplied list. Each entry gets an id from 1 to 4, a display name and a mipmap icon, in
 * that order.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;

import java.util.ArrayList;

/**
 * 功能描述：架构管理
 */
public class ArchitectureManagement {

    /**
     * Appends to the list and never clears it, so calling this twice on the same list yields eight
     * entries with duplicate ids; the caller owns the list and must pass a non-null one.
     */
    public static void getFrameWork(ArrayList<FrameWorkEntity> mFrameWorkList) {

        FrameWorkEntity entity = new FrameWorkEntity();
        entity.id = 1;
        entity.name = "级别架构";
        entity.icon = R.mipmap.icon_decoration_fragment_home_leverframework;
        mFrameWorkList.add(entity);

        FrameWorkEntity entity2 = new FrameWorkEntity();
        entity2.id = 2;
        entity2.name = "部门管理";
        entity2.icon = R.mipmap.icon_decoration_fragment_home_department;
        mFrameWorkList.add(entity2);

        FrameWorkEntity entity3 = new FrameWorkEntity();
        entity3.id = 3;
        entity3.name = "角色权限";
        entity3.icon = R.mipmap.icon_decoration_fragment_home_roles;
        mFrameWorkList.add(entity3);

        FrameWorkEntity entity4 = new FrameWorkEntity();
        entity4.id = 4;
        entity4.name = "流程管理";
        entity4.icon = R.mipmap.icon_decoration_fragment_home_process;
        mFrameWorkList.add(entity4);
    }
}
