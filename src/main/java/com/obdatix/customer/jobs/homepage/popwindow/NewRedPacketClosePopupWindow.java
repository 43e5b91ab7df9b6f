/*
 * Full-screen red-packet popup. Closing it sets the guide flag. Receiving either routes a
 * logged-out user to login or requests the packet from HomeService. A successful response hands
 * the returned Sign to setOpenData, which dismisses the popup and notifies the OnOpenListener. A
 * shared LoadingDialog is shown for the request and taken down when it completes or fails. The
 * instance registers itself on the event bus when constructed.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.obdatix.common.component.guide.GuideManager;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.service.HomeService;
import com.obdatix.customer.jobs.homepage.entity.NewPeopleRedPackageEntity;
import com.obdatix.disciplehttp.DiscipleHttp;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.component.dialog.LoadingDialog;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.qtshe.mobile.tracker.event.click.ClickTrackAgent;
import com.qtshe.qeventbus.EventBusProvider;

import java.util.HashMap;

public class NewRedPacketClosePopupWindow extends PopupWindow implements View.OnClickListener {
    public static final int DEFAULT_CODE = 1;
    private Context context;
    private View rootView;
    private NewPeopleRedPackageEntity redPackageEntity;
    private ImageView closeView;
    private View receiveView;

    private LoadingDialog loadingDialog;

    public NewRedPacketClosePopupWindow(Context context){
        this(context,null);
    }

    /**
     * The one-argument constructor passes null for the entity.
     */
    public NewRedPacketClosePopupWindow(Context context, NewPeopleRedPackageEntity entity) {
        this.context = context;
        this.redPackageEntity = entity;
        rootView = LayoutInflater.from(this.context).inflate(R.layout.popup_new_red_packet, null, false);
        setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        closeView = rootView.findViewById(R.id.iv_close);
        receiveView = rootView.findViewById(R.id.tv_red_packet_receive);
        closeView.setOnClickListener(this);
        receiveView.setOnClickListener(this);
        // Registers under the simple name of the runtime class, so a subclass would register under
        // its own name.
        EventBusProvider.getEventBus().register(this,getClass().getSimpleName());
    }

    /**
     * A null sign changes nothing and the popup stays open. Otherwise the popup is dismissed
     * before the listener, if any, receives the sign.
     */
    public void setOpenData(NewPeopleRedPackageEntity.Sign sign,boolean isNet) {
        if (sign != null){
            dismiss();
            if (openListener != null){
                openListener.onOpen(sign);
            }
        }
    }

    public void setCloseData(){
        receiveView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        ClickTrackAgent.onClick(v);
        // Dispatches on view id rather than view reference, so the ids must match those looked up
        // in the constructor.
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
            // The guide flag is set only for the close button, after dismissing; the receive path
            // leaves it untouched.
            GuideManager.getInstance().redPacketPopupClosed = true;
        }else if (id == R.id.tv_red_packet_receive){
            // A logged-out user goes to the login route with fromRedPacket set to true, and the
            // popup closes without any request. A logged-in user triggers the request, and the
            // popup stays open until the response.
            if (LoginUtil.isLogout(context)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("fromRedPacket", true);
                RouteBuilder.newInstance("/me/login").withBundle(bundle).navigation(context);
                dismiss();
            }else{
                receiveRedPackage();
            }
        }
    }

    /**
     * Sends an empty parameter map and shows the loading dialog on subscribe. An unsuccessful
     * response leaves the popup open; an error takes the loading dialog down and closes the popup
     * if it is showing.
     */
    public void receiveRedPackage(){
        DiscipleHttp.create(HomeService.class)
                .receiveRedPackage(new HashMap<>()).compose(new DefaultTransformer<>(context))
                .doOnSubscribe(disposable -> showLoadingDialog())
                .subscribe(new ToastObserver<BaseResponse<NewPeopleRedPackageEntity.Sign>>(context) {
                    @Override
                    public void onNext(BaseResponse<NewPeopleRedPackageEntity.Sign> baseResponse) {
                        // Only a successful response reaches setOpenData, and a null payload there
                        // is ignored by that method.
                        if (baseResponse.getSuccess()){
                            setOpenData(baseResponse.getData(),true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // For a response that completes normally, this takes the loading dialog
                        // down whether or not the response succeeded.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        dismissLoadingDialog();
                        if (isShowing()){
                            dismiss();
                        }
                    }
                });
    }

    /**
     * Builds the dialog on first use and reuses that one instance for later requests.
     */
    public void showLoadingDialog(){
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder().build(context);
        }
        loadingDialog.show();
    }

    /**
     * Only an Activity context that is neither destroyed nor finishing gets the dialog dismissed.
     * With any other context the dialog is left as it is.
     */
    public void dismissLoadingDialog(){
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isDestroyed() && !activity.isFinishing()) {
                if (loadingDialog != null){
                    loadingDialog.dismiss();
                }
            }
        }
    }

    public void setOpenListener(OnOpenListener openListener) {
        this.openListener = openListener;
    }

    /**
     * Null until setOpenListener runs; setOpenData checks it before calling onOpen.
     */
    private OnOpenListener openListener;

    public interface OnOpenListener{
        void onOpen(NewPeopleRedPackageEntity.Sign sign);
    }
}
