/*
 * Maps the integer gender codes stored on users to named values, and turns any code it does not
 * know into NONE.
 */
package jp.bralevio.android.core.model

enum class Gender(val value: Int) {
    NONE(-1),
    MALE(0),
    FEMALE(1);

    companion object {
        fun valueOf(genderValue: Int): Gender {
            for (gender in values()) {
                if (gender.value == genderValue) return gender
            }
            return NONE
        }
    }
}
