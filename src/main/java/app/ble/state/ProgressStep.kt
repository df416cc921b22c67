/*
 * Lists progress steps as singletons, each pairing a level with a previousLevel value that points
 * at an earlier step.
 */
package app.ble.state

sealed class ProgressStep(
    val level: Int,
    val previousLevel: Int
) {
    /**
     * For levels one to nine, previousLevel is simply level minus one.
     */
    data object LevelOne : ProgressStep(1, 0)
    data object LevelTwo : ProgressStep(2, 1)
    data object LevelThree : ProgressStep(3, 2)
    data object LevelFour : ProgressStep(4, 3)
    data object LevelFive : ProgressStep(5, 4)
    data object LevelSix : ProgressStep(6, 5)
    data object LevelSeven : ProgressStep(7, 6)
    data object LevelEight : ProgressStep(8, 7)
    data object LevelNine : ProgressStep(9, 8)

    /**
     * From level sixteen on, previousLevel no longer tracks level. It runs 9 through 13, then 15,
     * 16, 17, 14 and 18, so LevelTwentyFour points back to 14. No step has a level from 10 to 15.
     */
    data object LevelSixteen : ProgressStep(16, 9)
    data object LevelSeventeen : ProgressStep(17, 10)
    data object LevelEighteen : ProgressStep(18, 11)
    data object LevelNineteen : ProgressStep(19, 12)
    data object LevelTwenty : ProgressStep(20, 13)
    data object LevelTwentyOne : ProgressStep(21, 15)
    data object LevelTwentyTwo : ProgressStep(22, 16)
    data object LevelTwentyThree : ProgressStep(23, 17)
    data object LevelTwentyFour : ProgressStep(24, 14)
    data object LevelTwentyFive : ProgressStep(25, 18)
}
