/*
 * Binds the network score stub's asInterface and six transaction code fields, each by its own
 * name.
 */
package rf.s.android.net;

import android.os.IInterface;

import rf.RefClass;
import rf.RefStaticInt;
import rf.RefStaticMethod;

/** Mirror of android.net.INetworkScoreService. */
public class INetworkScoreService {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(Stub.class, "android.net.INetworkScoreService$Stub");
        public static RefStaticMethod<IInterface> asInterface;
        /**
         * Each code is read through getCode; a field absent on the platform leaves its
         * RefStaticInt null, so check it before calling.
         */
        public static RefStaticInt TRANSACTION_getActiveScorerPackage;
        public static RefStaticInt TRANSACTION_getAllValidScorers;
        public static RefStaticInt TRANSACTION_updateScores;
        public static RefStaticInt TRANSACTION_setActiveScorer;
        public static RefStaticInt TRANSACTION_requestScores;
        public static RefStaticInt TRANSACTION_isCallerActiveScorer;
    }
}
