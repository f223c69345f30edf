/*
 * Parcelable car park record, plus static helpers that pick marker drawables and build styled
 * price and space text. The two icon methods branch on level, then on price when chargeType is
 * true or on available spaces when it is false. The format methods turn numbers and the -1 and -99
 * sentinels into labelled spans sized from dimension resources. writeToParcel and the Parcel
 * constructor must list the same fields in the same order and types, since a Parcel is read back
 * by position.
 */
package com.altetia.parking.bean;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.altetia.parking.Parking;
import com.altetia.parking.R;

public class ParkInfo implements Parcelable {


	public  String name ;    //停车场名称
	public  double lat ;     //停车场纬度
	public  double lon ;  //停车场经度
	public  String addr ;    //停车场的地址
	public  String phone ;   //停车场的电话
	public  String uid ;     //停车场的unique id
	public  double price ;   //停车场的价格,-1 是参考详情，可以从pricedetail里面得到价格说明，0是免费
	public  String pricedetail ;      //停车场价格的说明信息
	public  String overallrate ;    //停车场的评分
	public   String servicerate ;    //停车场的服务质量分数
	public   String envrate ;        //停车场的环境分数
	public   int avlspace ;   //停车场的可用车位总数
	public   int talspace ;      //停车场的车位总数
	public int level;


	/**
	 * Only levels 1 and 2 replace the default icon_location04. With chargeType true, a positive
	 * price gives the cost icon and zero gives the free icon, while a negative price such as -1
	 * keeps the default. Otherwise level 1 picks by spaces, e.g. avlspace 20 gives icon_location02
	 * and 21 gives icon_location01, and level 2 always gives icon_location03.
	 */
	public static int getMarkResourceId(ParkInfo info, boolean chargeType) {
		int id = R.drawable.icon_location04;

		switch (info.level) {
			case 1:
				if (chargeType) {
					if (info.price > 0) {
						id = R.drawable.icon_location_cost;
					} else if (info.price == 0) {
						id = R.drawable.icon_location_free;
					}
				} else {
					if (info.avlspace <= 20) {
						id = R.drawable.icon_location02;
					} else {
						id = R.drawable.icon_location01;
					}
				}
				break;
			case 2:
				if (chargeType) {
					if (info.price > 0) {
						id = R.drawable.icon_location_cost;
					} else if (info.price == 0) {
						id = R.drawable.icon_location_free;
					}
				} else {
					id = R.drawable.icon_location03;
				}
				break;
		}
		return id;
	}

	/**
	 * Same branching as getMarkResourceId over a different drawable set with default
	 * icon_location06; here level 1 with 20 or fewer spaces uses icon_location08, the same
	 * drawable as a zero price.
	 */
	public static int getPointResourceId(ParkInfo info, boolean chargeType) {
		int id = R.drawable.icon_location06;
		switch (info.level) {
			case 1:
				if (chargeType) {
					if (info.price > 0) {
						id = R.drawable.icon_location05;
					} else if (info.price == 0) {
						id = R.drawable.icon_location08;
					}
				} else {
					if (info.avlspace <= 20) {
						id = R.drawable.icon_location08;
					} else {
						id = R.drawable.icon_location07;
					}

				}
				break;
			case 2:
				if (chargeType) {
					if (info.price > 0) {
						id = R.drawable.icon_location05;
					} else if (info.price == 0) {
						id = R.drawable.icon_location08;
					}
				} else {
					id = R.drawable.icon_location05;
				}
				break;
		}

		return id;
	}

	@Override
	public String toString() {
		return "name:"+name+",addr:"+addr+",avlspace:"+avlspace;
	}

	/**
	 * Level 1 is also the only level whose icon choice depends on available spaces.
	 */
	public boolean isAccuracy() {
		return level == 1;
	}

	/**
	 * Declared apart from the other fields but still parcelled, third in order after addr and
	 * name.
	 */
	public float distance;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order runs addr, name, distance, servicerate and on to level; the Parcel constructor
		// reads in exactly this order, so adding or moving a field means changing both places.
		dest.writeString(this.addr);
		dest.writeString(this.name);
		dest.writeFloat(this.distance);
		dest.writeString(this.servicerate);
		dest.writeDouble(this.price);
		dest.writeInt(this.avlspace);
		dest.writeDouble(this.lat);
		dest.writeDouble(this.lon);
		dest.writeString(this.envrate);
		dest.writeString(this.phone);
		dest.writeInt(this.talspace);
		dest.writeString(this.overallrate);
		dest.writeString(this.pricedetail);
		dest.writeString(this.uid);
        dest.writeInt(this.level);
	}

	public ParkInfo() {
	}

	protected ParkInfo(Parcel in) {
		this.addr = in.readString();
		this.name = in.readString();
		this.distance = in.readFloat();
		this.servicerate = in.readString();
		this.price = in.readDouble();
		this.avlspace = in.readInt();
		this.lat = in.readDouble();
		this.lon = in.readDouble();
		this.envrate = in.readString();
		this.phone = in.readString();
		this.talspace = in.readInt();
		this.overallrate = in.readString();
		this.pricedetail = in.readString();
		this.uid = in.readString();
        this.level = in.readInt();
	}

	/**
	 * Lets the platform rebuild instances, and arrays of them, from a Parcel through the protected
	 * constructor.
	 */
	public static final Creator<ParkInfo> CREATOR = new Creator<ParkInfo>() {
		@Override
		public ParkInfo createFromParcel(Parcel source) {
			return new ParkInfo(source);
		}

		@Override
		public ParkInfo[] newArray(int size) {
			return new ParkInfo[size];
		}
	};

	public static SpannableString getFormatPrice(double _price) {
		SpannableString span_price = null;
		// -1 gives 参考详情, any other negative value gives the unknown-price label, and zero gives
		// 免费.
		if (_price == -1) {
			span_price = new SpannableString("参考详情");
		}else if(_price<0){
			span_price = new SpannableString("收费价格：未知");

		} else if (_price == 0) {
			span_price = new SpannableString("免费");
		} else {
			String s_price = "¥" + _price + "元 /小时";
			span_price = new SpannableString(s_price);
			// For a price of 12.5 the text is "¥12.5元 /小时"; the span ends four characters before
			// the end, so "¥12.5元" is enlarged and " /小时" keeps the default size.
			span_price.setSpan(
					new AbsoluteSizeSpan(Parking.getAppContext().getResources().getDimensionPixelSize(
							R.dimen.price_text_size)), 0, s_price.length()-4,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span_price;
	}

	public static SpannableString getFormatSpace(int avlspace,
			int totalspace) {
		SpannableString span_space = null;
		// A total of -99 replaces the whole text with 不详, whatever avlspace holds.
		if(totalspace==-99){
			 span_space = new SpannableString("不详");
		}else{
			// An avlspace of -99 shows 不详 before the slash. For 5 of 50 the text is "5/50个车位",
			// where "5" gets the available-space size and bold, and "/50个车位" gets the total-space
			// size.
			String l =  avlspace == -99 ? "不详" : "" + avlspace;
			span_space = new SpannableString(l + "/"
					+ totalspace + "个车位");
			span_space.setSpan(
					new AbsoluteSizeSpan(Parking.getAppContext().getResources().getDimensionPixelSize(
							R.dimen.avlspace_text_size)), 0, l.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span_space.setSpan(
					new AbsoluteSizeSpan(Parking.getAppContext().getResources().getDimensionPixelSize(
							R.dimen.totalspace_text_size)),
					l.length(),
					span_space.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			span_space.setSpan(new StyleSpan(Typeface.BOLD), 0, l.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return span_space;
	}
}
