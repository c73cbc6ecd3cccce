/*
 * Wraps one page of notices with a nested Page object that holds only the unread count, read as
 * getPage().getUnreadCount(); callers must check getPage() for null first.
 */
package com.renronix.helper.outside.entity.notice;

import java.util.List;

/**
 * 公告分页：本页公告和未读数
 */
public class PageWithNotice {
    private Page page;
    private List<Notice> noticeList;

    public Page getPage() {
        return page;
    }

    public List<Notice> getNoticeList() {
        return noticeList;
    }

    public static class Page {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
