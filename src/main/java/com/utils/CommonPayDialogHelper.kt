/*
 * Builds a bottom-anchored payment-method dialog and returns the chosen channel to a callback. Two
 * stored preference flags decide whether the Alipay row, the WeChat row, both or neither are
 * shown. setPayState keeps the selection in selectedPayType and swaps the check icons. The object
 * holds state shared across calls: each commonPayDialog call creates a new dialog and rebinds the
 * view fields, so setPayState always acts on the most recently shown dialog, and selectedPayType
 * carries over from one call to the next.
 */
package com.utils

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import cn.rongcloud.im.R

import com.view.CustomDialog

object CommonPayDialogHelper {

    /**
     * Holds the most recently created dialog. Each commonPayDialog call replaces it.
     */
    private var commonPayDialog: CustomDialog? = null

    /**
     * Holds "alipay", "wechat" or an empty string when no channel is selected. It is never reset
     * when a new dialog opens.
     */
    private var selectedPayType: String = "alipay"

    private var titleText: TextView? = null

    private var moneyText: TextView? = null
    //立即支付中的总价文字（立即支付中才有）

    private var aliPayLayout: RelativeLayout? = null

    private var aliPayImage: ImageView? = null

    private var weChatPayLayout: RelativeLayout? = null

    private var weChatPayImage: ImageView? = null

    private var payBtn: TextView? = null


    /**
     * 公共支付流程提示窗
     */
    fun commonPayDialog(
            mContext: Context?,
            money: String,
            fromType: String,
            payType: String,
            payDialogCallBackHelper: PayDialogCallBackHelper
    ) {
        // The dialog is shown before its views are looked up. Each getView result is cast with a
        // non-null cast.
        commonPayDialog = CustomDialog(mContext, R.layout.dialog_common_pay)
        commonPayDialog?.setGravity(Gravity.BOTTOM)
        commonPayDialog?.show()
        titleText = commonPayDialog?.getView(R.id.titleText) as TextView
        moneyText = commonPayDialog?.getView(com.rm2020.hgyj.R.id.moneyText) as TextView
        if (!TextUtils.isEmpty(money)) {
            // For example, money "9.90" is displayed as "¥9.90".
            moneyText?.text = "¥$money"
            moneyText?.visibility = View.VISIBLE
        } else {
            moneyText?.visibility = View.GONE
        }

        aliPayLayout = commonPayDialog?.getView(R.id.aliPayLayout) as RelativeLayout
        aliPayImage = commonPayDialog?.getView(R.id.aliPayImage) as ImageView
        weChatPayLayout = commonPayDialog?.getView(R.id.weChatPayLayout) as RelativeLayout
        weChatPayImage = commonPayDialog?.getView(R.id.weChatPayImage) as ImageView
        // Both flags default to "1" when they are unset, so both channels appear until the
        // preferences are written.
        val alipayOpen = PreferenceHelper.getInstance(mContext).getString("alipayOpen", "1") //"1"表示打开支付宝，"0"表示关闭支付宝
        val wxpayOpen = PreferenceHelper.getInstance(mContext).getString("wxpayOpen", "1") //"1"表示打开微信支付，"0"表示关闭微信支付
        // With both channels open, a given payType is preselected, otherwise alipay is. A value
        // such as "card" reaches the else branch of setPayState and clears the selection, so the
        // pay button only shows a toast.
        if ("1" == alipayOpen && "1" == wxpayOpen) {
            if (!TextUtils.isEmpty(payType)) {
                setPayState(payType)
            } else {
                setPayState("alipay")
            }
            aliPayLayout?.visibility = View.VISIBLE
            weChatPayLayout?.visibility = View.VISIBLE
        } else if ("1" == alipayOpen && "0" == wxpayOpen) {
            if (!TextUtils.isEmpty(payType)) {
                if ("alipay" == payType) {
                    setPayState(payType)
                } else {
                    // Only the toast is shown here, so the selection keeps whatever selectedPayType
                    // held before.
                    ToastHelper.shortToast(mContext, "请后台配置微信支付通道选项")
                }
            } else {
                setPayState("alipay")
            }
            aliPayLayout?.visibility = View.VISIBLE
            weChatPayLayout?.visibility = View.GONE
        } else if ("0" == alipayOpen && "1" == wxpayOpen) {
            if (!TextUtils.isEmpty(payType)) {
                if ("wechat" == payType) {
                    setPayState(payType)
                } else {
                    ToastHelper.shortToast(mContext, "请后台配置支付宝支付通道选项")
                }
            } else {
                setPayState("wechat")
            }
            aliPayLayout?.visibility = View.GONE
            weChatPayLayout?.visibility = View.VISIBLE
        } else {
            // Covers every other flag combination, including values other than "1" and "0". Both
            // rows are hidden and the selection is cleared.
            setPayState("")
            aliPayLayout?.visibility = View.GONE
            weChatPayLayout?.visibility = View.GONE
            ToastHelper.shortToast(mContext, "请后台配置支付通道选项")
        }

        // Lets the user switch channels. A hidden row cannot be tapped, so the user cannot select
        // a closed channel this way.
        aliPayLayout?.setOnClickListener { setPayState("alipay") }
        weChatPayLayout?.setOnClickListener { setPayState("wechat") }

        payBtn = commonPayDialog?.getView(R.id.payBtn) as TextView

        // fromType sets the title and the button text. Only "fromTypeOne" shows the amount, and
        // only when money is not empty.
        when (fromType) {
            "fromTypeOne" -> {
                titleText?.text = "支付选择"
                payBtn?.text = "立即支付"
                payBtn?.setBackgroundResource(R.mipmap.btn_bg)
                // mContext must be non-null here, because the !! operator throws otherwise.
                payBtn?.setTextColor(ColorHelper.getColor(mContext!!, R.color.white))
                if (!TextUtils.isEmpty(money)) {
                    moneyText?.visibility = View.VISIBLE
                } else {
                    moneyText?.visibility = View.GONE
                }
            }
            "fromTypeTwo" -> {
                titleText?.text = "选择支付方式"
                payBtn?.text = "确定"
                payBtn?.setBackgroundResource(R.mipmap.btn_bg)
                payBtn?.setTextColor(ColorHelper.getColor(mContext!!, R.color.white))
                moneyText?.visibility = View.GONE
            }
            else -> {
                titleText?.text = "支付选择"
                payBtn?.text = "确定"
                payBtn?.setBackgroundResource(R.mipmap.btn_bg)
                payBtn?.setTextColor(ColorHelper.getColor(mContext!!, R.color.white))
                moneyText?.visibility = View.GONE
            }
        }

        commonPayDialog?.setOnItemClickListener(R.id.payBtn) {
            // An empty selectedPayType means no channel is selected; the dialog stays open and the
            // callback is not called.
            if (TextUtils.isEmpty(selectedPayType)) {
                ToastHelper.shortToast(mContext, "请后台配置支付通道选项")
            } else {
                // The dialog is dismissed before the callback runs, and the callback receives
                // "alipay" or "wechat".
                commonPayDialog?.dismiss()
                payDialogCallBackHelper.back(selectedPayType)
            }
        }

        // Cancel only dismisses the dialog, so the callback is never called.
        commonPayDialog?.setOnItemClickListener(R.id.cancelBtn) { commonPayDialog?.dismiss() }
    }


    //选择支付方式
    internal fun setPayState(type: String) {
        // "alipay" and "wechat" set the selection and swap the checked and normal icons. Any other
        // value empties the selection but leaves the icons as they were.
        when (type) {
            "alipay" -> {
                selectedPayType = "alipay"
                aliPayImage?.setBackgroundResource(R.mipmap.pay_image_checked)
                weChatPayImage?.setBackgroundResource(R.mipmap.pay_image_normal)
            }
            "wechat" -> {
                selectedPayType = "wechat"
                aliPayImage?.setBackgroundResource(R.mipmap.pay_image_normal)
                weChatPayImage?.setBackgroundResource(R.mipmap.pay_image_checked)
            }
            else -> selectedPayType = ""
        }
    }
}
