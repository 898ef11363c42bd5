/*
 * Plain data holders for material records, filled from server JSON by the screens that use them.
 * The screens read and write their public fields directly, and the classes have no behaviour of
 * their own. In this code MaterialPurchase is the one built from the requisition list response,
 * one instance per row.
 */
package com.mobile.cloudcubic.home.material.owner.entity;

public class Material {
    public static class OwnerRegionList {
        public int id;
        public String name;
        public int status;
        public String statusStr;
        public String materialNum;
        public String sendNum;
    }
    public static class MaterialList {
        public int id;
        public String j_Number;
        public String name;
        public String model;
        public String number;
        public String HeadImage;
        public String Specifications;
        public String price;
        public int setmealType;
        public int goodsId;
    }

    public static class MaterialSearch {
        public int id;
        public String j_Number;
        public String HeadImage;
        public String name;
        public String Specifications;
        public String brand;
        public int goodsId;
    }

    public static class MaterialDetails {
        public int Id;
        public String Name;
        public String BrandName;
        public String Spec;
        public String ImgUrl;
        public String BarCode;
        public String Locality;
        public String CategoryName;
        public String serialNumber;
        public String Remarks;
        public String InstallationDate;
        public String DeliveryDate;
        public String AcceptanceDate;
        public double Number;
        public String Unit;
        public double SalePrice;
        public double TotalAmount;
    }

    /**
     * One purchase requisition row. MaterialPurchaseActivity.Bind fills it: id from "id", number
     * from "billNo", and the display strings below from their matching keys.
     */
    public static class MaterialPurchase {
        /**
         * Server id of the requisition. It is sent back as the id parameter of the revoke and
         * delete requests, and as the orderId extra when the row is opened.
         */
        public int id;
        public String number;
        public String quantity;    //申购数量
        public String delivery;    //已发放
        public String time;        //申购日期
        public String status;      //状态
        /**
         * Numeric status taken from the "status" key, while status above holds the display text.
         * The list screen checks it before its swipe actions: revoke is refused when state is 0,
         * and delete is refused only when state is 1.
         */
        public int state;
    }

    public static class PurchaseMaterialList {
        public int id;
        public int goodsId;
        public String imgUrl;
        public String model;
        public String price;
        public String name;
        public String spec;
        public String unit;
        public String amount;
    }

    public static class AuxiliaryPurchaseMaterialList {
        public int id;
        public String brandName;
        public String categoryName;
        public String name;
        public String j_number;
        public String spec;
        public String j_salePrice;
        public String barCode;
        public String imgPath;
        public int isChoise;

    }
}
