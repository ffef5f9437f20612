/* Stand-in for the Cloud Firestore SDK: a collection of the "firestore" object of com.google.firebase.LocalServer. */
package com.google.firebase.firestore;

public class CollectionReference {
    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    /**
     * Slashes stay in id; the SDK splits paths.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(name, id);
    }
}
