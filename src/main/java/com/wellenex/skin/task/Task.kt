/*
 * Holds a task's next reward value, which may be null or reassigned.
 */
package com.wellenex.skin.task

class Task(var nextReward: String?)
