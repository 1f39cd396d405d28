/*
 * Builds a type-keyed registry of the SDK's services in a fixed order: core services made from the
 * Activity and configuration, then the caller's modules, then the cross promotion plug-in. Callers
 * fetch any of them back by class through getService.
 */
package com.privotec.ttplugins.ttpcore;

import android.app.Activity;
import android.util.Log;

import com.privotec.ttplugins.tt_plugins_crosspromotion.TTPCrossPromotionImpl;
import com.privotec.ttplugins.ttpcore.common.TTPAppInfo;
import com.privotec.ttplugins.ttpcore.common.TTPConfiguration;
import com.privotec.ttplugins.ttpcore.common.TTPConnectivityManager;
import com.privotec.ttplugins.ttpcore.interfaces.CrossPromotion;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The start of the SDK: the game's Activity creates it with the game's configuration and the
 * SDK's other modules; it builds the service map and creates the cross promotion plug-in.
 */
public class TTPServiceManager
{
    private static final String TAG = TTPServiceManager.class.getSimpleName();
    private static final String CROSS_PROMOTION_CONFIG_NAME = "crossPromotion";

    private final ServiceMap mServiceMap = new ServiceMap();

    public TTPServiceManager(Activity activity, JSONObject configuration, Object... services)
    {
        TTPSessionMgr sessionMgr = new TTPSessionMgr(activity);
        mServiceMap.put(TTPAppInfo.class, new TTPAppInfo(activity));
        mServiceMap.put(TTPConfiguration.class, new TTPConfiguration(configuration));
        mServiceMap.put(TTPSessionMgr.class, sessionMgr);
        mServiceMap.put(TTPAppLifeCycleMgr.class, new TTPAppLifeCycleMgr(activity, sessionMgr));
        mServiceMap.put(TTPConnectivityManager.class, new TTPConnectivityManager(activity));

        // each module is registered under every ttpcore interface its class implements
        String corePackage = TTPServiceManager.class.getPackage().getName() + ".";
        for (Object service : services)
        {
            // Only interfaces declared directly on the module's class count, since getInterfaces
            // omits those of superclasses. For example, ttpcore.interfaces.Analytics matches the
            // prefix, while a java.* interface does not; a module with no match is ignored.
            for (Class<?> type : service.getClass().getInterfaces())
            {
                if (type.getName().startsWith(corePackage))
                {
                    Log.d(TAG, "registering " + service.getClass().getSimpleName() + " as " + type.getSimpleName());
                    // A later module implementing the same interface replaces the earlier one,
                    // since put overwrites.
                    mServiceMap.put(type, service);
                }
            }
        }

        JSONObject crossPromotionConfig = configuration.optJSONObject(CROSS_PROMOTION_CONFIG_NAME);
        // Without a crossPromotion section no plug-in is created, and
        // getService(CrossPromotion.class) returns null.
        if (crossPromotionConfig != null)
        {
            // Created last and given the live map, so every core service and module is already
            // registered when it is constructed.
            mServiceMap.put(CrossPromotion.class, new TTPCrossPromotionImpl(mServiceMap, crossPromotionConfig));
        }
    }

    public <T> T getService(Class<T> type)
    {
        return mServiceMap.getService(type);
    }

    public static class ServiceMap
    {
        private final Map<Class<?>, Object> mServices = new HashMap<>();

        void put(Class<?> type, Object service)
        {
            mServices.put(type, service);
        }

        public <T> T getService(Class<T> type)
        {
            // A type never registered yields null. Every put stores a service under a type it
            // implements or is, so the cast does not fail.
            return type.cast(mServices.get(type));
        }
    }
}
