package onboarding

/**
 * The onboarding's own screens, by their analytics id.
 */
enum class OnboardingScreen(val id: String) {
    Language("language")
}
