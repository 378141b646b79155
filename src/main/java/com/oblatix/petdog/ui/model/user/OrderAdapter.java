/*
 * Binds each order in the adapter's list into one row: status, order number, memo, contact,
 * payments, delivery and dog details, plus a pay button and three toggle panels. CommonAdapter
 * calls convert for a row. convert looks up the row's views through the ViewHolder into shared
 * fields, fills them from the OrderInfo, and attaches click listeners. The view fields are
 * overwritten on every call, so the listeners reach their row only through view tags or captured
 * locals, never through those fields. Pay clicks open PayActivity, and dog clicks open
 * GroupFragment's dog browser.
 */
package com.oblatix.petdog.ui.model.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatix.petdog.R;
import com.oblatix.petdog.protocol.BaseProtocol;
import com.oblatix.petdog.protocol.bean.DogInfo;
import com.oblatix.petdog.protocol.bean.OrderInfo;
import com.oblatix.petdog.protocol.bean.ResourceInfo;
import com.oblatix.petdog.ui.BaseApplication;
import com.oblatix.petdog.ui.fragment.GroupFragment;
import com.oblatix.petdog.utils.adapter.CommonAdapter;
import com.oblatix.petdog.utils.adapter.ViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderInfo>
{
	/**
	 * Each of these view fields holds a view of the row bound most recently by convert and is
	 * reassigned on every call, so after binding they refer to the last row bound, not to any
	 * particular row.
	 */
	private TextView statusTv;
	private TextView timeTv;
	private TextView orderidTv;
	private TextView memoTv;
	private TextView goodAddrTv;
	private TextView goodNameTv;
	private TextView goodPhoneTv;
	private TextView pay1PriceTv;
	private TextView pay1TimeTv;
	private TextView pay2PriceTv;
	private TextView pay2TimeTv;
	private TextView logisticsTypeTv;
	private TextView logisticsSendTv;
	private TextView logisticsMemoTv;
	private TextView logisticsArrivedTimeTv;
	private TextView logisticsArrivedAddrTv;
	private RelativeLayout pay1RLayout;
	private RelativeLayout pay2RLayout;
	private RelativeLayout dogLogoRLayout;
	private ImageView dogLogoIv;
	private Button payBtn;
	private LinearLayout dogLLayout;
	private TextView dogAgeTv;
	private TextView dogTypeTv;
	private TextView dogColorTv;
	private TextView dogGenderTv;
	private TextView dogPriceTv;
	private View goodLLayout;
	private View payLLayout;
	private View logisticsLLayout;
	private View infoFLayout;
	private RadioGroup infoRGroup;
	private RadioButton goodRBtn;
	private RadioButton payRBtn;
	private RadioButton logisticsBtn;
	/**
	 * Labels indexed by OrderInfo.status from 0 to 5, in the same order as the status comment in
	 * convert.
	 */
	private String[] orderStatusArr = { "未支付", "已支付订金,待支付尾款", "已支付待发货", "已取消", "已发货", "已完成" };
	/**
	 * Labels indexed by deliveryType minus one, so delivery types 1 to 3 map to the three entries.
	 */
	private String[] deliveryTypeArr = { "汽运", "空运", "自提" };
	private LinearLayout rootLLayout;

	/**
	 * Tag set on each of a row's three radio buttons. curView is the panel that button toggles,
	 * the two other views are the sibling panels to hide, parentView is the container shared by
	 * all three, and group is the buttons' RadioGroup.
	 */
	public static class LayoutHolder
	{
		public View curView;
		public View other1View;
		public View other2View;
		public View parentView;
		public RadioGroup group;

		public LayoutHolder(View curView, View other1View, View other2View, View parentView, RadioGroup group)
		{
			this.curView = curView;
			this.other1View = other1View;
			this.other2View = other2View;
			this.parentView = parentView;
			this.group = group;
		}
	};

	/**
	 * A single listener is shared by all rows. It learns which panel to toggle only from the
	 * clicked button's LayoutHolder tag, so convert must set that tag before any click.
	 */
	private View.OnClickListener layoutListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			LayoutHolder holder = (LayoutHolder) v.getTag();
			if (holder.curView.getVisibility() == View.VISIBLE)
			{
				// 如果当前View可见时,设置不可见,并清除RadioGroup的选中状态
				holder.parentView.setVisibility(View.GONE);
				holder.curView.setVisibility(View.GONE);
				// Clearing the check keeps the buttons in step with the panels: a second click on
				// the same button collapses everything and leaves no button checked, and the next
				// click opens the panel again.
				holder.group.clearCheck();
			}
			else
			{
				// 如果当前View不可见时,设置可见,并将其他View设置为不可见
				holder.parentView.setVisibility(View.VISIBLE);
				// Hiding both siblings keeps at most one panel showing; for example, clicking the
				// logistics button while the pay panel is open swaps the pay panel for the
				// logistics one.
				holder.other1View.setVisibility(View.GONE);
				holder.curView.setVisibility(View.VISIBLE);
				holder.other2View.setVisibility(View.GONE);
			}
		}
	};

	public OrderAdapter(Context context, List<OrderInfo> mDatas, final int itemLayoutId)
	{
		super(context, mDatas, itemLayoutId);
	}

	/**
	 * Behaves like the three-argument constructor and also stores the given layout in rootLLayout.
	 */
	public OrderAdapter(Context context, List<OrderInfo> mDatas, int itemLayoutId, LinearLayout rootLLayout)
	{
		this(context, mDatas, itemLayoutId);
		this.rootLLayout = rootLLayout;
	}

	/**
	 * Runs on every row bind, possibly on a recycled view that last showed another order, so
	 * visibilities and listeners are set again on each call.
	 */
	@Override
	public void convert(ViewHolder viewHolder, OrderInfo orderInfo, int pos, View convertView)
	{
		statusTv = viewHolder.getView(R.id.statusTv);
		timeTv = viewHolder.getView(R.id.timeTv);
		orderidTv = viewHolder.getView(R.id.orderidTv);
		memoTv = viewHolder.getView(R.id.memoTv);
		goodAddrTv = viewHolder.getView(R.id.goodAddrTv);
		goodNameTv = viewHolder.getView(R.id.goodNameTv);
		goodPhoneTv = viewHolder.getView(R.id.goodPhoneTv);
		pay1PriceTv = viewHolder.getView(R.id.pay1PriceTv);
		pay1TimeTv = viewHolder.getView(R.id.pay1TimeTv);
		pay2PriceTv = viewHolder.getView(R.id.pay2PriceTv);
		pay2TimeTv = viewHolder.getView(R.id.pay2TimeTv);
		logisticsTypeTv = viewHolder.getView(R.id.logisticsTypeTv);
		logisticsSendTv = viewHolder.getView(R.id.logisticsSendTv);
		logisticsMemoTv = viewHolder.getView(R.id.logisticsMemoTv);
		logisticsArrivedTimeTv = viewHolder.getView(R.id.logisticsArrivedTimeTv);
		logisticsArrivedAddrTv = viewHolder.getView(R.id.logisticsArrivedAddrTv);
		pay1RLayout = viewHolder.getView(R.id.pay1RLayout);
		pay2RLayout = viewHolder.getView(R.id.pay2RLayout);
		dogLogoRLayout = viewHolder.getView(R.id.dogLogoRLayout);
		dogLogoIv = viewHolder.getView(R.id.dogLogoIv);
		payBtn = viewHolder.getView(R.id.payBtn);
		dogLLayout = viewHolder.getView(R.id.dogLLayout);
		dogAgeTv = viewHolder.getView(R.id.dogAgeTv);
		dogTypeTv = viewHolder.getView(R.id.dogTypeTv);
		dogColorTv = viewHolder.getView(R.id.dogColorTv);
		dogGenderTv = viewHolder.getView(R.id.dogGenderTv);
		dogPriceTv = viewHolder.getView(R.id.dogPriceTv);
		goodLLayout = viewHolder.getView(R.id.goodLLayout);
		payLLayout = viewHolder.getView(R.id.payLLayout);
		logisticsLLayout = viewHolder.getView(R.id.logisticsLLayout);
		infoFLayout = viewHolder.getView(R.id.infoFLayout);
		infoRGroup = viewHolder.getView(R.id.infoRGroup);
		goodRBtn = viewHolder.getView(R.id.goodRBtn);
		payRBtn = viewHolder.getView(R.id.payRBtn);
		logisticsBtn = viewHolder.getView(R.id.logisticsBtn);

		// 订单状态[0:未支付 1:已支付订金 2:已支付 3:已取消 4:已发货 5:已完成]
		int status = orderInfo.status;
		// An order without dog info has no sale type (0), which matches no price label below.
		int onsaleFlag = orderInfo.doginfo == null ? 0 : orderInfo.doginfo.onsaleFlag;
		// A status outside 0 to 5 sets no text; for example, status 2 shows the third label.
		if (status >= 0 && status < orderStatusArr.length)
		{
			statusTv.setText(orderStatusArr[status]);
		}
		// 下单时间
		timeTv.setText(orderInfo.orderTime);
		// If ORDER_ID is not a number, the parse fails, the stack trace is printed and the id
		// stays 0, shown as 000000. A valid "42" is shown as 000042, and ids of six or more digits
		// print unpadded.
		int orderid = 0;
		try
		{
			orderid = Integer.parseInt(orderInfo.ORDER_ID);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// 订单编号
		BaseProtocol.setText(orderidTv, "订单编号", String.format("%06d", orderid));
		// 备注
		BaseProtocol.setText(memoTv, "备注", orderInfo.customerMemo);

		if (orderInfo.contactinfo != null)
		{
			// 收货地址
			BaseProtocol.setText(goodAddrTv, "收货地址", orderInfo.contactinfo.address);
			// 联系电话
			BaseProtocol.setText(goodPhoneTv, "联系电话", orderInfo.contactinfo.phone);
			// 联系人姓名
			BaseProtocol.setText(goodNameTv, "收货人姓名", orderInfo.contactinfo.name);
		}
		else
		{
			// no contact: the rows are hidden, not left showing a recycled row's contact
			BaseProtocol.setText(goodAddrTv, "收货地址", null);
			BaseProtocol.setText(goodPhoneTv, "联系电话", null);
			BaseProtocol.setText(goodNameTv, "收货人姓名", null);
		}
		// The pay rows follow the number of payment records: none hides both rows, one fills the
		// first row, and two fill both rows as deposit and balance.
		if (orderInfo.payinfo == null || orderInfo.payinfo.size() < 1)
		{
			pay1RLayout.setVisibility(View.GONE);
			pay2RLayout.setVisibility(View.GONE);
		}
		else if (orderInfo.payinfo.size() == 1)
		{
			// With a single payment, the label comes from the dog's sale type: flag 1 marks a full
			// payment and flag 2 a deposit.
			if (onsaleFlag == 1)
			{
				BaseProtocol.setPrice(pay1PriceTv, "全款", orderInfo.payinfo.get(0).price);
			}
			else if (onsaleFlag == 2)
			{
				BaseProtocol.setPrice(pay1PriceTv, "订金", orderInfo.payinfo.get(0).price);
			}
			pay1TimeTv.setText(orderInfo.payinfo.get(0).time);
			pay1RLayout.setVisibility(View.VISIBLE);
			pay2RLayout.setVisibility(View.GONE);
		}
		else if (orderInfo.payinfo.size() == 2)
		{
			// 付款信息
			BaseProtocol.setPrice(pay1PriceTv, "订金", orderInfo.payinfo.get(0).price);
			pay1TimeTv.setText(orderInfo.payinfo.get(0).time);
			BaseProtocol.setPrice(pay2PriceTv, "尾款", orderInfo.payinfo.get(1).price);
			pay2TimeTv.setText(orderInfo.payinfo.get(1).time);
			pay1RLayout.setVisibility(View.VISIBLE);
			pay2RLayout.setVisibility(View.VISIBLE);
		}
		// The order is carried on the button's tag, so the click handler reads the order this
		// button was last bound to.
		payBtn.setTag(orderInfo);
		if (orderInfo.payinfo != null && orderInfo.payinfo.size() >= 1)
		{
			// Only a deposit sale (flag 2) with exactly one payment recorded, the deposit, keeps
			// the button, now offering the balance.
			if (onsaleFlag == 2 && orderInfo.payinfo.size() == 1)
			{
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setText("支付尾款");
			}
			else
			{
				// 已经支付的情况,不显示支付购买按钮
				payBtn.setVisibility(View.GONE);
			}
		}
		else
		{
			// 未支付的情况,显示支付全款或支付订金按钮,但已取消的订单不显示支付按钮
			payBtn.setVisibility(View.VISIBLE);
			// With no payments the button shows for every sale type, but its text is set only for
			// flags 1 and 2.
			if (onsaleFlag == 1)
			{
				payBtn.setText("支付全款");
			}
			else if (onsaleFlag == 2)
			{
				payBtn.setText("支付订金");
			}
		}
		// This check must come after the branches above, because they can make the button visible;
		// a cancelled order (status 3) overrides them.
		if (orderInfo.status == 3)
		{
			// 已取消的订单不显示支付按钮
			payBtn.setVisibility(View.GONE);
		}
		// Captured as a local because the payRBtn field is reassigned on the next convert call;
		// reading the field at click time would reach another row's button.
		final RadioButton rowPayRBtn = payRBtn;
		payBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				OrderInfo orderInfo = (OrderInfo) v.getTag();
				// The adapter's context is cast to Activity, so clicks need an Activity context or
				// the cast fails. Both the dog and the whole order go to PayActivity as extras.
				Intent intent = new Intent(context, PayActivity.class);
				intent.putExtra("dogInfo", orderInfo.doginfo);
				intent.putExtra("orderInfo", orderInfo);
				BaseApplication.startActivity((Activity) context, intent);
				// Opens the pay panel of this row.
				rowPayRBtn.performClick();
			}
		});

		// A missing or non-numeric deliveryType is swallowed and stays 0, which hides the type
		// row; for example, "2" picks the second label.
		int deliveryType = 0;
		try
		{
			deliveryType = Integer.parseInt(orderInfo.deliveryType);
		}
		catch (Exception e1)
		{
		}
		// Only 1 to 3 are valid. Setting VISIBLE here matters because a recycled row may have had
		// this row hidden.
		if (deliveryType > 0 && deliveryType < 4)
		{
			BaseProtocol.setText(logisticsTypeTv, "收货方式", deliveryTypeArr[deliveryType - 1]);
			logisticsTypeTv.setVisibility(View.VISIBLE);
		}
		else
		{
			logisticsTypeTv.setVisibility(View.GONE);
		}

		// 发货时间
		BaseProtocol.setText(logisticsSendTv, "发货时间", orderInfo.deliveryTime);
		// 物流备注
		BaseProtocol.setText(logisticsMemoTv, "物流备注", orderInfo.logisticsMemo);

		// 预计到达时间
		BaseProtocol.setText(logisticsArrivedTimeTv, "预计到达时间", orderInfo.expectedArriveTime);
		// 预计到达地址
		BaseProtocol.setText(logisticsArrivedAddrTv, "预计到达地址", orderInfo.expectedArriveAddr);

		// 狗信息
		DogInfo dogInfo = orderInfo.doginfo;
		// Without dog info, the dog views are not touched in this bind.
		if (dogInfo != null)
		{
			// 狗种
			BaseProtocol.setText(dogTypeTv, "狗种", dogInfo.typename);
			// 狗性别
			BaseProtocol.setText(dogGenderTv, "性别", BaseProtocol.getGenderText(dogInfo.gender));
			// 狗年龄
			BaseProtocol.setAge(dogAgeTv, dogInfo.age);
			// 狗颜色
			BaseProtocol.setText(dogColorTv, "颜色", dogInfo.color);
			// 狗单价
			dogPriceTv.setText("￥" + dogInfo.price);
			// The logo area is hidden when the dog has no images. Otherwise it shows the first
			// resource's thumbnail, and a tap opens the browser.
			if (dogInfo.resourceinfos.isEmpty())
			{
				// 没有图片的情况下，不可点击
				dogLogoRLayout.setVisibility(View.GONE);
			}
			else
			{
				dogLogoRLayout.setVisibility(View.VISIBLE);
				// The row position, not the DogInfo, goes in the tag. The handler looks the order
				// up in mDatas at click time, so it sees the list as it is when tapped.
				dogLogoRLayout.setTag(pos);
				dogLogoRLayout.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						int pos = (Integer) v.getTag();
						DogInfo dogInfo = mDatas.get(pos).doginfo;
						GroupFragment.dogBrowser((Activity) context, dogInfo);
					}
				});
				// 设置头像为第一张图
				ResourceInfo resInfo = dogInfo.resourceinfos.get(0);
				BaseProtocol.getTruePath(resInfo.path);
				// Picasso uses the application instance as its context and loads the first
				// resource's thumbnail path, resolved by BaseProtocol.getTruePath. centerCrop with
				// fit crops the image to fill the view.
				Picasso.with(BaseApplication.getInstance()) //
						.load(BaseProtocol.getTruePath(resInfo.thumbnail)) //
						.centerCrop().fit().into(dogLogoIv);
			}
		}

		// Each bind starts with all three panels and their container collapsed and no button
		// checked, so a recycled row never opens with the previous order's panel showing.
		goodLLayout.setVisibility(View.GONE);
		payLLayout.setVisibility(View.GONE);
		logisticsLLayout.setVisibility(View.GONE);
		infoFLayout.setVisibility(View.GONE);
		infoRGroup.clearCheck();

		// Each button gets its own holder: its own panel first, then the two panels to hide, then
		// the shared container and group. layoutListener relies on that order.
		goodRBtn.setTag(new LayoutHolder(goodLLayout, payLLayout, logisticsLLayout, infoFLayout, infoRGroup));
		goodRBtn.setOnClickListener(layoutListener);
		payRBtn.setTag(new LayoutHolder(payLLayout, goodLLayout, logisticsLLayout, infoFLayout, infoRGroup));
		payRBtn.setOnClickListener(layoutListener);
		logisticsBtn.setTag(new LayoutHolder(logisticsLLayout, payLLayout, goodLLayout, infoFLayout, infoRGroup));
		logisticsBtn.setOnClickListener(layoutListener);

		// The whole dog area gets the same browse action as the logo, finding the order by
		// position in mDatas at click time.
		dogLLayout.setTag(pos);
		dogLLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int pos = (Integer) v.getTag();
				DogInfo dogInfo = mDatas.get(pos).doginfo;
				GroupFragment.dogBrowser((Activity) context, dogInfo);
			}
		});

	}
}
