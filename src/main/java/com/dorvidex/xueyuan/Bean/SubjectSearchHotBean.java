/*
 * Holds the hot-search reply as a two-level tree. Each DatasBean has an id, an lb label and a
 * child list of ChildBean entries, and each child has its own id and lb. Both levels use the same
 * id/lb shape, so a reader walks datas and then each child list. Either list can be null when its
 * key is absent.
 */
package com.dorvidex.xueyuan.Bean;

import java.util.List;

/**
 * Urls.SEARCH_SUBJECT_HOT (`sy/xm_searchtj`), param lb_id
 */
public class SubjectSearchHotBean {

    private String event; // "100" = success
    private String msg;
    private List<DatasBean> datas;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatasBean> datas) {
        this.datas = datas;
    }

    public static class DatasBean {

        private String id;
        private String lb;
        private List<ChildBean> child;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLb() {
            return lb;
        }

        public void setLb(String lb) {
            this.lb = lb;
        }

        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {

            /**
             * Because the id is a String, an empty or non-numeric value makes that conversion
             * throw NumberFormatException.
             */
            private String id; // toInt()
            private String lb;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getLb() {
                return lb;
            }

            public void setLb(String lb) {
                this.lb = lb;
            }
        }
    }
}
