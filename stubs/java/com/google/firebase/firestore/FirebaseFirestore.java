// Stand-in for Cloud Firestore's FirebaseFirestore: documents come from the JSON file named by the
// system property "firestore.data" ({"collection": [{"id": .., "data": {..}}]}).
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }
}
