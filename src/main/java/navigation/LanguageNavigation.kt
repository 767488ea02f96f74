package navigation

/** A screen that ends the language step, by finishing or by moving the onboarding on. */
interface LanguageNavigation
