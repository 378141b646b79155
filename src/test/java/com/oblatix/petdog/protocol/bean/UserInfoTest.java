package com.oblatix.petdog.protocol.bean;

import com.google.gson.Gson;
import com.oblatix.petdog.model.RecyclerBean;
import com.oblatix.petdog.protocol.impl.Pro02ShuoshuoList;
import com.oblatix.petdog.ui.fragment.CityFragment;
import com.oblatix.petdog.utils.CommentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void everyReaderGetsTheSameUserId() {
        // one post-list reply as the server sends it; the author's id is "id" inside userinfo
        String reply = "{\"code\":0,\"data\":[{\"id\":11,\"userid\":7,\"name\":\"小白\",\"content\":\"hi\","
                + "\"time\":\"2024-01-02 10:00:00\",\"userinfo\":{\"id\":7,\"name\":\"小白\",\"logo\":\"a.png\"}}]}";
        Pro02ShuoshuoList pro = new Pro02ShuoshuoList(null, 2, null, 1, 0L);
        // resp is replaced, so its runtime class must be the reply type that the cast below
        // expects.
        pro.resp = new Gson().fromJson(reply, pro.resp.getClass()); // as NetworkUtil parses it
        RecyclerBean bean = ((Pro02ShuoshuoList.ProShuoshuoListResp) pro.resp).data.get(0);

        // GroupAdapter / AboutMeAdapter read the JSON-filled userinfo as ""+id
        assertEquals("7", "" + bean.userinfo.id);
        // CommentListAdapter reads the UserInfo CommentData builds from the post's userid
        UserInfo built = CommentData.bean2data(bean).commentUserInfo;
        // Both paths must give the same id text, or the adapters disagree on who wrote the post.
        assertEquals("7", built.id + "");

        // CityFragment (once a .userid reader) matches users by id: the built one is a duplicate
        CityFragment city = new CityFragment();
        city.userList.add(bean.userinfo);
        List<UserInfo> page = new ArrayList<>();
        page.add(built);
        // processList drops users whose id is already in userList.
        city.processList(page);
        // An empty page shows the match is by id, so the built UserInfo counts as a duplicate.
        assertTrue(page.isEmpty());
    }
}
