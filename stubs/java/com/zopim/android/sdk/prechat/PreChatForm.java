// Stand-in for the Zopim chat SDK's PreChatForm: the ordered list of fields asked before a chat.
package com.zopim.android.sdk.prechat;

import java.util.ArrayList;

public class PreChatForm {
    public enum Field { REQUIRED_EDITABLE }

    private final ArrayList<String> fields;

    PreChatForm(ArrayList<String> fields) {
        this.fields = fields;
    }

    public ArrayList<String> getFields() {
        return fields;
    }

    public static class Builder {
        private final ArrayList<String> fields = new ArrayList<>();

        /**
         * Field arguments are ignored here; the SDK uses them to mark each field required or
         * optional.
         */
        public Builder name(Field field) {
            return add("name");
        }

        public Builder email(Field field) {
            return add("email");
        }

        public Builder phoneNumber(Field field) {
            return add("phone number");
        }

        public Builder department(Field field) {
            return add("department");
        }

        public Builder message(Field field) {
            return add("message");
        }

        private Builder add(String name) {
            fields.add(name);
            return this;
        }

        public PreChatForm build() {
            return new PreChatForm(fields);
        }
    }
}
