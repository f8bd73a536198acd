/*
 * Models a page of grab-order listings: two string flags plus a Pagination block holding total,
 * per-page, current-page and total-page counts. Pagination and its nested Rows type implement
 * Serializable while the outer class does not, and Rows describes one grabbable order with its
 * addresses, product, weight, freight and send time. Both nested types are static, so each can be
 * created without an instance of the type that encloses it.
 */
package com.garrovia.demo.zhongzelogistics.bean;

import java.io.Serializable;

public class RobbingListBean {

    /**
     * Both flags are strings stored as given, with no conversion to boolean and no set of allowed
     * values defined here.
     */
    private String isCancle;
    private String isTask;
    private Pagination pagination;

    public String getIsCancle() {
        return isCancle;
    }

    public void setIsCancle(String isCancle) {
        this.isCancle = isCancle;
    }

    public String getIsTask() {
        return isTask;
    }

    public void setIsTask(String isTask) {
        this.isTask = isTask;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public static class Pagination implements Serializable {

        /**
         * Capitalized field names are kept as they are; the setters take lowercase parameters, so
         * the plain assignment needs no this prefix.
         */
        private String Total;
        private String PerPage;
        private String CurrentPage;
        /**
         * Nothing here checks that TotalPage agrees with Total and PerPage, or that CurrentPage
         * stays within it; all four are strings set independently.
         */
        private String TotalPage;

        public String getTotal() {
            return Total;
        }

        public void setTotal(String total) {
            Total = total;
        }

        public String getPerPage() {
            return PerPage;
        }

        public void setPerPage(String perPage) {
            PerPage = perPage;
        }

        public String getCurrentPage() {
            return CurrentPage;
        }

        public void setCurrentPage(String currentPage) {
            CurrentPage = currentPage;
        }

        public String getTotalPage() {
            return TotalPage;
        }

        public void setTotalPage(String totalPage) {
            TotalPage = totalPage;
        }

        /**
         * From outside the file this type is named RobbingListBean.Pagination.Rows.
         */
        public static class Rows implements Serializable {

            private String loadingAddress;
            private String childOrderId;
            /**
             * endWeight and freight are strings, so any arithmetic on them needs parsing by the
             * caller.
             */
            private String endWeight;
            private String userName;
            private String unloadingAddress;
            private String productName;
            private String sendTime;
            private String freight;

            public String getEndWeight() {
                return endWeight;
            }

            public void setEndWeight(String endWeight) {
                this.endWeight = endWeight;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }

            public String getChildOrderId() {
                return childOrderId;
            }

            public void setChildOrderId(String childOrderId) {
                this.childOrderId = childOrderId;
            }

            public String getUnloadingAddress() {
                return unloadingAddress;
            }

            public void setUnloadingAddress(String unloadingAddress) {
                this.unloadingAddress = unloadingAddress;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getLoadingAddress() {
                return loadingAddress;
            }

            public void setLoadingAddress(String loadingAddress) {
                this.loadingAddress = loadingAddress;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getSendTime() {
                return sendTime;
            }

            public void setSendTime(String sendTime) {
                this.sendTime = sendTime;
            }
        }
    }
}
