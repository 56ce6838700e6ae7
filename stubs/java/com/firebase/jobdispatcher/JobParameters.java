// Stand-in for Firebase JobDispatcher's job parameters (no members are called).
package com.firebase.jobdispatcher;

public class JobParameters {
}
