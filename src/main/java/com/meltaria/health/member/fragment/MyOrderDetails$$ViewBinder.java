/*
 * Copies view references from an inflated order-details layout into the widget fields of a
 * MyOrderDetails fragment, and clears them again. bind looks up 41 resource ids in the source. It
 * casts each view it finds to the declared type of the matching field and stores it on the target.
 * unbind sets those same 41 fields back to null in the same order. MyOrderDetails runs the pair
 * through ButterKnife.bind(this, view) in init and ButterKnife.unbind(this) in onDestroyView, so
 * the fields hold live views only between those two calls. The ids here must match the @Bind
 * annotations on the fragment, field by field.
 */
package com.meltaria.health.member.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.meltaria.health.member.R;

/**
 * The type parameter lets the binder serve MyOrderDetails or a subclass of it. The binder assigns
 * the target's fields directly, so those fields must stay non-private and in this package for the
 * assignments to compile.
 */
public class MyOrderDetails$$ViewBinder<T extends com.meltaria.health.member.fragment.MyOrderDetails> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder decides how a view is located in source; init passes the freshly inflated root
   * view. findRequiredView fails with an exception that quotes the field description when an id is
   * missing. castView fails the same way when the view is not of the field's type. Because the
   * steps run top to bottom, a failure leaves the earlier fields set and the later ones null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup and only ever holds the view just found, so
    // its value after bind has no meaning.
    View view;
    // Status header group: icon, status text, action button, button container and second status
    // line. procesee fills these differently for each status code.
    view = finder.findRequiredView(source, R.id.my_order_details_order_statas_iv, "field 'myOrderDetailsOrderStatasIv'");
    target.myOrderDetailsOrderStatasIv = finder.castView(view, R.id.my_order_details_order_statas_iv, "field 'myOrderDetailsOrderStatasIv'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_statas_tv, "field 'myOrderDetailsOrderStatasTv'");
    target.myOrderDetailsOrderStatasTv = finder.castView(view, R.id.my_order_details_order_statas_tv, "field 'myOrderDetailsOrderStatasTv'");
    // This button is the only view besides the product name that procesee registers the fragment
    // on as a click listener. onClick then picks pay, refund or evaluate from the status code.
    view = finder.findRequiredView(source, R.id.my_order_details_order_statas_bt1, "field 'myOrderDetailsOrderStatasBt1'");
    target.myOrderDetailsOrderStatasBt1 = finder.castView(view, R.id.my_order_details_order_statas_bt1, "field 'myOrderDetailsOrderStatasBt1'");
    // The container around the action button. procesee makes it visible for statuses 2 and 5 and
    // hides it for status 4.
    view = finder.findRequiredView(source, R.id.my_order_details_order_statas_bt_group, "field 'myOrderDetailsOrderStatasBtGroup'");
    target.myOrderDetailsOrderStatasBtGroup = finder.castView(view, R.id.my_order_details_order_statas_bt_group, "field 'myOrderDetailsOrderStatasBtGroup'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_statas_tv2, "field 'myOrderDetailsOrderStatasTv2'");
    target.myOrderDetailsOrderStatasTv2 = finder.castView(view, R.id.my_order_details_order_statas_tv2, "field 'myOrderDetailsOrderStatasTv2'");
    // Confirmation-code group: a text line, an image filled by the fragment's image loader, and
    // the outer container. procesee shows the container only for statuses 3, 5 and 6.
    view = finder.findRequiredView(source, R.id.my_order_details_order_qrcode_tv, "field 'myOrderDetailsOrderQrcodeTv'");
    target.myOrderDetailsOrderQrcodeTv = finder.castView(view, R.id.my_order_details_order_qrcode_tv, "field 'myOrderDetailsOrderQrcodeTv'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_qrcode_iv, "field 'myOrderDetailsOrderQrcodeIv'");
    target.myOrderDetailsOrderQrcodeIv = finder.castView(view, R.id.my_order_details_order_qrcode_iv, "field 'myOrderDetailsOrderQrcodeIv'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_qrcode, "field 'myOrderDetailsOrderQrcode'");
    target.myOrderDetailsOrderQrcode = finder.castView(view, R.id.my_order_details_order_qrcode, "field 'myOrderDetailsOrderQrcode'");
    // Start of the order-detail rows. This name view also opens the product page when tapped,
    // because procesee attaches the click listener to it.
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_name, "field 'myOrderDetailsOrderMingxiName'");
    target.myOrderDetailsOrderMingxiName = finder.castView(view, R.id.my_order_details_order_mingxi_name, "field 'myOrderDetailsOrderMingxiName'");
    // From here to the amount-paid pair, each label view is followed by a *_num value view.
    // procesee writes only the value views, appending a unit, and the labels keep their layout
    // text.
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_name1, "field 'myOrderDetailsOrderMingxiName1'");
    target.myOrderDetailsOrderMingxiName1 = finder.castView(view, R.id.my_order_details_order_mingxi_name1, "field 'myOrderDetailsOrderMingxiName1'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_name1_num, "field 'myOrderDetailsOrderMingxiName1Num'");
    target.myOrderDetailsOrderMingxiName1Num = finder.castView(view, R.id.my_order_details_order_mingxi_name1_num, "field 'myOrderDetailsOrderMingxiName1Num'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_fensu, "field 'myOrderDetailsOrderMingxiFensu'");
    target.myOrderDetailsOrderMingxiFensu = finder.castView(view, R.id.my_order_details_order_mingxi_fensu, "field 'myOrderDetailsOrderMingxiFensu'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_fensu_num, "field 'myOrderDetailsOrderMingxiFensuNum'");
    target.myOrderDetailsOrderMingxiFensuNum = finder.castView(view, R.id.my_order_details_order_mingxi_fensu_num, "field 'myOrderDetailsOrderMingxiFensuNum'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_time, "field 'myOrderDetailsOrderMingxiTime'");
    target.myOrderDetailsOrderMingxiTime = finder.castView(view, R.id.my_order_details_order_mingxi_time, "field 'myOrderDetailsOrderMingxiTime'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_time_num, "field 'myOrderDetailsOrderMingxiTimeNum'");
    target.myOrderDetailsOrderMingxiTimeNum = finder.castView(view, R.id.my_order_details_order_mingxi_time_num, "field 'myOrderDetailsOrderMingxiTimeNum'");
    // The discount, voucher, payment and amount-paid pairs show the order's money figures. The
    // payment value repeats the unit price already shown in the first detail pair.
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_youhui, "field 'myOrderDetailsOrderMingxiYouhui'");
    target.myOrderDetailsOrderMingxiYouhui = finder.castView(view, R.id.my_order_details_order_mingxi_youhui, "field 'myOrderDetailsOrderMingxiYouhui'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_youhui_num, "field 'myOrderDetailsOrderMingxiYouhuiNum'");
    target.myOrderDetailsOrderMingxiYouhuiNum = finder.castView(view, R.id.my_order_details_order_mingxi_youhui_num, "field 'myOrderDetailsOrderMingxiYouhuiNum'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_cashcopou, "field 'myOrderDetailsOrderMingxiCashcopou'");
    target.myOrderDetailsOrderMingxiCashcopou = finder.castView(view, R.id.my_order_details_order_mingxi_cashcopou, "field 'myOrderDetailsOrderMingxiCashcopou'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_cashcopou_num, "field 'myOrderDetailsOrderMingxiCashcopouNum'");
    target.myOrderDetailsOrderMingxiCashcopouNum = finder.castView(view, R.id.my_order_details_order_mingxi_cashcopou_num, "field 'myOrderDetailsOrderMingxiCashcopouNum'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_pay, "field 'myOrderDetailsOrderMingxiPay'");
    target.myOrderDetailsOrderMingxiPay = finder.castView(view, R.id.my_order_details_order_mingxi_pay, "field 'myOrderDetailsOrderMingxiPay'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_pay_num, "field 'myOrderDetailsOrderMingxiPayNum'");
    target.myOrderDetailsOrderMingxiPayNum = finder.castView(view, R.id.my_order_details_order_mingxi_pay_num, "field 'myOrderDetailsOrderMingxiPayNum'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_shifu, "field 'myOrderDetailsOrderMingxiShifu'");
    target.myOrderDetailsOrderMingxiShifu = finder.castView(view, R.id.my_order_details_order_mingxi_shifu, "field 'myOrderDetailsOrderMingxiShifu'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_shifu_num, "field 'myOrderDetailsOrderMingxiShifuNum'");
    target.myOrderDetailsOrderMingxiShifuNum = finder.castView(view, R.id.my_order_details_order_mingxi_shifu_num, "field 'myOrderDetailsOrderMingxiShifuNum'");
    // Technician group: service area, photo, name and container. The container is made visible
    // only when the server response includes a technician.
    view = finder.findRequiredView(source, R.id.my_order_details_order_visitinfo_adds, "field 'myOrderDetailsOrderVisitinfoAdds'");
    target.myOrderDetailsOrderVisitinfoAdds = finder.castView(view, R.id.my_order_details_order_visitinfo_adds, "field 'myOrderDetailsOrderVisitinfoAdds'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_visitinfo_iv, "field 'myOrderDetailsOrderVisitinfoIv'");
    target.myOrderDetailsOrderVisitinfoIv = finder.castView(view, R.id.my_order_details_order_visitinfo_iv, "field 'myOrderDetailsOrderVisitinfoIv'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_visitinfo_tname, "field 'myOrderDetailsOrderVisitinfoTname'");
    target.myOrderDetailsOrderVisitinfoTname = finder.castView(view, R.id.my_order_details_order_visitinfo_tname, "field 'myOrderDetailsOrderVisitinfoTname'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_visitinfo, "field 'myOrderDetailsOrderVisitinfo'");
    target.myOrderDetailsOrderVisitinfo = finder.castView(view, R.id.my_order_details_order_visitinfo, "field 'myOrderDetailsOrderVisitinfo'");
    // Other-information group: serial number, order and use times, payment type, contact line and
    // remark. procesee fills these after the status-dependent part.
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_code, "field 'myOrderDetailsOrderOtherCode'");
    target.myOrderDetailsOrderOtherCode = finder.castView(view, R.id.my_order_details_order_other_code, "field 'myOrderDetailsOrderOtherCode'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_downordertime, "field 'myOrderDetailsOrderOtherDownordertime'");
    target.myOrderDetailsOrderOtherDownordertime = finder.castView(view, R.id.my_order_details_order_other_downordertime, "field 'myOrderDetailsOrderOtherDownordertime'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_usetime, "field 'myOrderDetailsOrderOtherUsetime'");
    target.myOrderDetailsOrderOtherUsetime = finder.castView(view, R.id.my_order_details_order_other_usetime, "field 'myOrderDetailsOrderOtherUsetime'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_paytype, "field 'myOrderDetailsOrderOtherPaytype'");
    target.myOrderDetailsOrderOtherPaytype = finder.castView(view, R.id.my_order_details_order_other_paytype, "field 'myOrderDetailsOrderOtherPaytype'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_contact, "field 'myOrderDetailsOrderOtherContact'");
    target.myOrderDetailsOrderOtherContact = finder.castView(view, R.id.my_order_details_order_other_contact, "field 'myOrderDetailsOrderOtherContact'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_remark, "field 'myOrderDetailsOrderOtherRemark'");
    target.myOrderDetailsOrderOtherRemark = finder.castView(view, R.id.my_order_details_order_other_remark, "field 'myOrderDetailsOrderOtherRemark'");
    // Evaluation group: remark text, three rating widgets and their container. Only status 6 makes
    // it visible and fills it from the order comment.
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_evaluate_remark, "field 'myOrderDetailsOrderOtherEvaluateRemark'");
    target.myOrderDetailsOrderOtherEvaluateRemark = finder.castView(view, R.id.my_order_details_order_other_evaluate_remark, "field 'myOrderDetailsOrderOtherEvaluateRemark'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_evaluate1, "field 'myOrderDetailsOrderOtherEvaluate1'");
    target.myOrderDetailsOrderOtherEvaluate1 = finder.castView(view, R.id.my_order_details_order_other_evaluate1, "field 'myOrderDetailsOrderOtherEvaluate1'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_evaluate2, "field 'myOrderDetailsOrderOtherEvaluate2'");
    target.myOrderDetailsOrderOtherEvaluate2 = finder.castView(view, R.id.my_order_details_order_other_evaluate2, "field 'myOrderDetailsOrderOtherEvaluate2'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_evaluate3, "field 'myOrderDetailsOrderOtherEvaluate3'");
    target.myOrderDetailsOrderOtherEvaluate3 = finder.castView(view, R.id.my_order_details_order_other_evaluate3, "field 'myOrderDetailsOrderOtherEvaluate3'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_other_evaluate, "field 'myOrderDetailsOrderOtherEvaluate'");
    target.myOrderDetailsOrderOtherEvaluate = finder.castView(view, R.id.my_order_details_order_other_evaluate, "field 'myOrderDetailsOrderOtherEvaluate'");
    // Club group: merchant name, address and container. It is shown only when the response carries
    // a non-empty club.
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_merchantname, "field 'myOrderDetailsOrderMingxiMerchantname'");
    target.myOrderDetailsOrderMingxiMerchantname = finder.castView(view, R.id.my_order_details_order_mingxi_merchantname, "field 'myOrderDetailsOrderMingxiMerchantname'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_adds, "field 'myOrderDetailsOrderMingxiAdds'");
    target.myOrderDetailsOrderMingxiAdds = finder.castView(view, R.id.my_order_details_order_mingxi_adds, "field 'myOrderDetailsOrderMingxiAdds'");
    view = finder.findRequiredView(source, R.id.my_order_details_order_mingxi_merchantname_group, "field 'myOrderDetailsOrderMingxiMerchantnameGroup'");
    // Last binding. A new @Bind field in the fragment needs a matching lookup pair here and a null
    // assignment in unbind, or it stays null or keeps a stale view.
    target.myOrderDetailsOrderMingxiMerchantnameGroup = finder.castView(view, R.id.my_order_details_order_mingxi_merchantname_group, "field 'myOrderDetailsOrderMingxiMerchantnameGroup'");
  }

  /**
   * unbind nulls every field bound above so the fragment no longer references the views of a
   * destroyed layout. Any code that reads these fields after onDestroyView sees null.
   */
  @Override public void unbind(T target) {
    // The assignments mirror bind's order one for one, which makes it easy to check that no field
    // is left holding an old view.
    target.myOrderDetailsOrderStatasIv = null;
    target.myOrderDetailsOrderStatasTv = null;
    target.myOrderDetailsOrderStatasBt1 = null;
    target.myOrderDetailsOrderStatasBtGroup = null;
    target.myOrderDetailsOrderStatasTv2 = null;
    target.myOrderDetailsOrderQrcodeTv = null;
    target.myOrderDetailsOrderQrcodeIv = null;
    target.myOrderDetailsOrderQrcode = null;
    target.myOrderDetailsOrderMingxiName = null;
    target.myOrderDetailsOrderMingxiName1 = null;
    target.myOrderDetailsOrderMingxiName1Num = null;
    target.myOrderDetailsOrderMingxiFensu = null;
    target.myOrderDetailsOrderMingxiFensuNum = null;
    target.myOrderDetailsOrderMingxiTime = null;
    target.myOrderDetailsOrderMingxiTimeNum = null;
    target.myOrderDetailsOrderMingxiYouhui = null;
    target.myOrderDetailsOrderMingxiYouhuiNum = null;
    target.myOrderDetailsOrderMingxiCashcopou = null;
    target.myOrderDetailsOrderMingxiCashcopouNum = null;
    target.myOrderDetailsOrderMingxiPay = null;
    target.myOrderDetailsOrderMingxiPayNum = null;
    target.myOrderDetailsOrderMingxiShifu = null;
    target.myOrderDetailsOrderMingxiShifuNum = null;
    // The technician and other-information fields are cleared even when procesee never made their
    // sections visible, because bind set all of them regardless of status.
    target.myOrderDetailsOrderVisitinfoAdds = null;
    target.myOrderDetailsOrderVisitinfoIv = null;
    target.myOrderDetailsOrderVisitinfoTname = null;
    target.myOrderDetailsOrderVisitinfo = null;
    target.myOrderDetailsOrderOtherCode = null;
    target.myOrderDetailsOrderOtherDownordertime = null;
    target.myOrderDetailsOrderOtherUsetime = null;
    target.myOrderDetailsOrderOtherPaytype = null;
    target.myOrderDetailsOrderOtherContact = null;
    target.myOrderDetailsOrderOtherRemark = null;
    target.myOrderDetailsOrderOtherEvaluateRemark = null;
    target.myOrderDetailsOrderOtherEvaluate1 = null;
    target.myOrderDetailsOrderOtherEvaluate2 = null;
    target.myOrderDetailsOrderOtherEvaluate3 = null;
    target.myOrderDetailsOrderOtherEvaluate = null;
    target.myOrderDetailsOrderMingxiMerchantname = null;
    target.myOrderDetailsOrderMingxiAdds = null;
    // This is the last of the 41 cleared fields and matches the last binding in bind.
    target.myOrderDetailsOrderMingxiMerchantnameGroup = null;
  }
}
