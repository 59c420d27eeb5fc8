package app.model

/**
 * Validation rules for form values
 */
enum class ValidationRule {
    /**
     * The camelCase names mean that name() returns, for example, "isInRange".
     */
    isInRange,
    isMandatory
}
