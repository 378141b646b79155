/*
 * Holds one comment or reply for display and flattens a tree of RecyclerBean replies into a list
 * of these. parseDatas walks the tree depth-first through parseBeans and parseBean, links each
 * bean to its parent, and maps each bean with bean2data, so a reply carries its parent's user as
 * userInfo and its own user as commentUserInfo. Equality and hashing use only id, and processList
 * relies on that to drop duplicates before sorting by id, while compareTo orders by the time
 * string.
 */
package com.oblatix.petdog.utils;

import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.protocol.bean.UserInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommentData implements Comparable<CommentData> {
    /**
     * 24-hour times ("HH"), as the server writes them. SimpleDateFormat is not thread-safe, and
     * this shared instance must not be used from several threads at once.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * User of the parent bean, the one being answered; left null for a top-level item.
     */
    public UserInfo userInfo;
    /**
     * Author of this item, built from the bean's own userid and name.
     */
    public UserInfo commentUserInfo;
    public int id;//主信息或评论ID
    public String content;
    public String time;
    public List<ResourceInfo> resourceInfos;

    public CommentData(UserInfo userInfo, UserInfo commentUserInfo, int id, String content, String time, List<ResourceInfo> resourceInfos) {
        this.userInfo = userInfo;
        this.commentUserInfo = commentUserInfo;
        this.id = id;
        this.content = content;
        this.time = time;
        this.resourceInfos = resourceInfos;
    }

    public CommentData() {
    }

    /**
     * Flattens in pre-order: each bean, then all its descendants, before the next sibling. For A
     * with reply B, followed by C, the result is [A, B, C].
     */
    public static List<RecyclerBean> parseBeans(RecyclerBean parentBean, List<RecyclerBean> beanList) {
        List<RecyclerBean> lst = new ArrayList<>();
        for (RecyclerBean b : beanList) {
            lst.addAll(parseBean(parentBean, b));
        }
        return lst;
    }

    public static List<RecyclerBean> parseBean(RecyclerBean parentBean, RecyclerBean bean) {
        List<RecyclerBean> lst = new ArrayList<>();
        // Changes the caller's bean in place, so parentBean is still set after the call.
        bean.parentBean = parentBean;
        lst.add(bean);
        if (bean.data != null && bean.data.size() > 0) {
            lst.addAll(parseBeans(bean, bean.data));
        }
        return lst;
    }

    public static List<CommentData> parseDatas(List<RecyclerBean> beanList) {
        List<CommentData> commentDataLst = new ArrayList<>();
        // A null or empty input gives a new empty list.
        if (beanList == null || beanList.size() < 1) return commentDataLst;

        List<RecyclerBean> flatBeans = parseBeans(null, beanList);
        for (RecyclerBean bean : flatBeans) {
            commentDataLst.add(bean2data(bean));
        }
        return commentDataLst;
    }

    public static CommentData bean2data(RecyclerBean bean) {
        CommentData data = new CommentData();
        if (bean.parentBean != null) {
            data.userInfo = new UserInfo(bean.parentBean.userid, bean.parentBean.name);
        }
        data.commentUserInfo = new UserInfo(bean.userid, bean.name);
        data.id = bean.id;
        data.content = bean.content;
        data.time = bean.time;
        data.resourceInfos = bean.resourceinfos;
        return data;
    }

    @Override
    public int compareTo(CommentData another) {
        // A time that fails to parse counts as 0, so such items sort as the oldest; each time is
        // parsed on its own.
        Date date1 = null, date2 = null;
        try {
            date1 = sdf.parse(another.time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            date2 = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long lDate1 = date1 == null ? 0 : date1.getTime();
        long lDate2 = date2 == null ? 0 : date2.getTime();

        // Sorts oldest first: when another is newer, this item sorts before it. For this at 09:00
        // and another at 10:00 on the same day, lDate1 is larger and the result is -1.
        return lDate1 > lDate2 ? -1 : (lDate1 == lDate2 ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof CommentData) {
            CommentData s = (CommentData) o;
            // Only id counts, so two items with different content but the same id are equal.
            if (this.id == s.id) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses id alone so that equal items hash alike, which processList's HashSet depends on.
        return this.id;
    }

    private static Comparator<CommentData> comparator = new Comparator<CommentData>() {
        @Override
        public int compare(CommentData lhs, CommentData rhs) {
            // Ascending by id.
            return lhs.id - rhs.id;
        }
    };

    /**
     * The list must be mutable; for a repeated id the HashSet keeps the first item added, and the
     * sort then restores a fixed order after the set has scrambled it.
     */
    public static void processList(List<CommentData> commentList) {
        Set<CommentData> set = new HashSet<>();
        set.addAll(commentList);
        commentList.clear();
        commentList.addAll(set);
        Collections.sort(commentList, comparator);
    }
}
